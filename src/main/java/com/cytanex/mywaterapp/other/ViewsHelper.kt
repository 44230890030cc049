package com.cytanex.mywaterapp.other

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import androidx.annotation.ColorInt

object ViewsHelper {
    /**
     * The filled, rounded background of a button; its style sets the fill.
     */
    class RoundedButtonBackground(radius: Int, style: Style) : GradientDrawable() {
        enum class Style(
            @ColorInt val bgColor: Int,
        ) {
            Accent(-11422229),
            White(-1),
        }

        init {
            cornerRadius = radius.toFloat()
            setStyle(style)
        }

        fun setStyle(style: Style) {
            setColor(style.bgColor)
        }
    }

    /**
     * A background for a tappable row: white, with a ripple of the given colour on touch.
     */
    fun createRippleDrawable(@ColorInt rippleColor: Int): RippleDrawable =
        RippleDrawable(ColorStateList.valueOf(rippleColor), ColorDrawable(Color.WHITE), null)
}
