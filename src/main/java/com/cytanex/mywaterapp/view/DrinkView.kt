/*
 * A vertical, centred tile for one drink: an icon on top, then title, volume and time lines. Each
 * child is added to the layout while its property initializer runs, so the order of the property
 * declarations sets the on-screen order. setDrink then fills all four views from a MainFeedEntry
 * drink.
 */
package com.cytanex.mywaterapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.createMarginParams
import com.cytanex.mywaterapp.other.extensions.setDrawableByName
import com.cytanex.mywaterapp.other.extensions.ellipsizeEnd
import com.cytanex.mywaterapp.other.extensions.setTextColorInt
import com.cytanex.mywaterapp.other.extensions.setTypefaceBold
import com.cytanex.mywaterapp.other.extensions.setTypefaceMedium

class DrinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Added with createMarginParams(dpToPx(40), bottomMargin = 12 dp), which leaves a 12 dp gap
     * between the icon and the title.
     */
    private val icon = AppCompatImageView(context).also {
        addView(it, createMarginParams(dpToPx(40), bottomMargin = dpToPx(12)))
    }

    /**
     * Only the horizontal padding becomes 4 dp; the existing top and bottom padding is passed back
     * unchanged. Font padding is off and the text is one ellipsized line, so the three text lines
     * sit tightly.
     */
    private val title = AppCompatTextView(context).apply {
        setPaddingRelative(dpToPx(4), paddingTop, dpToPx(4), paddingBottom)
        setTypefaceMedium()
        includeFontPadding = false
        maxLines = 1
        ellipsizeEnd()
        setTextColorInt(0xff40484c.toInt())
        textSize = 12f
    }.also {
        addView(it, MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT))
    }

    private val volume = AppCompatTextView(context).apply {
        setTypefaceBold()
        includeFontPadding = false
        maxLines = 1
        ellipsizeEnd()
        setTextColorInt(0xff40484c.toInt())
        textSize = 12f
    }.also {
        // Only the volume line gets 2 dp above and below it, which spaces it from the title and
        // the time.
        addView(
            it,
            createMarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, topMargin = dpToPx(2), bottomMargin = dpToPx(2))
        )
    }

    private val time = AppCompatTextView(context).apply {
        setTypefaceBold()
        includeFontPadding = false
        maxLines = 1
        ellipsizeEnd()
        setTextColorInt(0xff40484c.toInt())
        textSize = 12f
    }.also {
        addView(it, MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT))
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    /**
     * Each call overwrites all four views, so a reused tile shows only the latest drink.
     */
    fun setDrink(drink: MainFeedEntry.TodayDrinks.Drink) {
        icon.setDrawableByName(drink.iconName)
        title.text = drink.title
        volume.text = drink.volume
        time.text = drink.time
    }
}
