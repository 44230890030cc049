/*
 * Shows one round add button centred inside a FrameLayout. The icon is built once with padding, a
 * shadowed round background, elevation and a white tint. Click listeners set on the container are
 * forwarded to that icon, so only taps on the button fire them.
 */
package com.cytanex.mywaterapp.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.setPadding
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPxFloat
import com.cytanex.mywaterapp.other.extensions.setBackgroundRes
import com.cytanex.mywaterapp.other.extensions.setImageRes
import com.cytanex.mywaterapp.other.extensions.setTintColor

internal class AddTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Marker {

    private val icon = AppCompatImageView(context).apply {
        setPadding(dpToPx(2))
        setBackgroundRes(R.drawable.round_button_shadow)
        elevation = dpToPxFloat(4)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        setImageRes(R.drawable.ic_add)
        setTintColor(Color.WHITE)
    }

    init {
        addView(icon, LayoutParams(iconSize, iconSize, Gravity.CENTER))
    }

    /**
     * The listener goes to the icon instead of the frame, so taps on the frame area around the 44
     * dp icon do nothing.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        icon.setOnClickListener(listener)
    }

    private companion object {
        @Deprecated("No way to pass dimensions from xml")
        val iconSize = dpToPx(44)
    }
}
