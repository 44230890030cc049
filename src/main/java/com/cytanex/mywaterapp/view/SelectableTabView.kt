/*
 * A vertical tab item with an icon above a one-line title. setActive recolours both together,
 * bindTab loads their resources from a WaterBottomNavigation.Tab, and setBadge stores a count that
 * dispatchDraw paints on top of the children.
 */
package com.cytanex.mywaterapp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.setBackgroundRes
import com.cytanex.mywaterapp.other.extensions.setImageRes
import com.cytanex.mywaterapp.other.extensions.setTextColorInt
import com.cytanex.mywaterapp.other.extensions.setTextRes
import com.cytanex.mywaterapp.other.extensions.setTintColor
import com.cytanex.mywaterapp.other.extensions.setTypefaceMedium

internal class SelectableTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Marker {

    /**
     * addView runs inside the apply block during property initialization, so icon must stay
     * declared before title to appear above it. The icon starts in the same tint that
     * setActive(false) applies.
     */
    private val icon = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        setTintColor(0xff666666.toInt())
        addView(this, MarginLayoutParams(iconSize, iconSize))
    }

    private val title = AppCompatTextView(context).apply {
        setPaddingRelative(dpToPx(2), paddingTop, dpToPx(2), paddingBottom)
        setTypefaceMedium()
        textSize = 12f
        gravity = Gravity.CENTER_HORIZONTAL
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setTextColorInt(0xff666666.toInt())
        addView(this, MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * A count of 0 or less draws no badge.
     */
    private var badgeCount = 0
    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundRes(R.drawable.transparent_rect)
    }

    fun setActive(isActive: Boolean) {
        val color = if (isActive) 0xff51b5eb.toInt() else 0xff666666.toInt()
        icon.setTintColor(color)
        title.setTextColorInt(color)
    }

    fun setBadge(count: Int) {
        badgeCount = count
        invalidate()
    }

    /**
     * A count above 0 is drawn as a red circle with white digits over the icon's top end corner.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (badgeCount <= 0) return
        // The radius is 8 dp. The centre sits on the icon's right edge, half a radius below its
        // top, so the circle overhangs that corner.
        val radius = dpToPx(8).toFloat()
        val cx = icon.right.toFloat()
        val cy = icon.top.toFloat() + radius / 2
        badgePaint.color = 0xffee6972.toInt()
        canvas.drawCircle(cx, cy, radius, badgePaint)
        badgePaint.color = 0xffffffff.toInt()
        // Text size is 1.2 times the radius, so an 8 dp radius gives 9.6 dp worth of pixels.
        badgePaint.textSize = radius * 1.2f
        badgePaint.textAlign = Paint.Align.CENTER
        // Counts above 9 are shown as "9+": 3 shows "3", and 12 shows "9+".
        val text = if (badgeCount > 9) "9+" else badgeCount.toString()
        // ascent is negative, so moving the baseline by half of descent plus ascent centres the
        // glyphs vertically on cy.
        canvas.drawText(text, cx, cy - (badgePaint.descent() + badgePaint.ascent()) / 2, badgePaint)
    }

    fun bindTab(tab: WaterBottomNavigation.Tab) {
        // Throws IllegalStateException if either id is -1, with both ids in the message.
        check(tab.iconId != -1 && tab.titleId != -1) {
            "Tab's iconId: ${tab.iconId}, titleId: ${tab.titleId}"
        }

        icon.setImageRes(tab.iconId)
        title.setTextRes(tab.titleId)
    }

    private companion object {
        @Deprecated("No way to pass dimensions from xml")
        val iconSize = dpToPx(24)
    }
}
