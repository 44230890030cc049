/*
 * Supplies button drawables. RoundedButtonBackground fills its bounds with a rounded rectangle in
 * a single paint colour, and createBackground returns a ripple with no content layer and a white
 * ColorDrawable mask, so the ripple covers the whole bounds. The rounded drawable keeps no style,
 * only its paint, so setStyle and setColor both end by changing paint.color and redrawing.
 */
package com.cytanex.mywaterapp.other

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import androidx.annotation.ColorInt

object ViewsHelper {
    /**
     * A button's rounded fill, in the colour of its style until setColor or setStyle changes it.
     */
    class RoundedButtonBackground(private val radiusPx: Int, style: Style) : Drawable() {
        enum class Style(
            @ColorInt val bgColor: Int,
        ) {
            Accent(-11422229),
            White(-1),
        }

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = style.bgColor }
        private val rect = RectF()

        fun setStyle(style: Style) {
            setColor(style.bgColor)
        }

        fun setColor(@ColorInt color: Int) {
            paint.color = color
            invalidateSelf()
        }

        override fun draw(canvas: Canvas) {
            canvas.drawRoundRect(rect, radiusPx.toFloat(), radiusPx.toFloat(), paint)
        }

        override fun onBoundsChange(bounds: Rect) {
            // draw reads only rect, so without this copy the shape stays empty and nothing is
            // painted.
            rect.set(bounds)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        /**
         * Reported as translucent because the rounded corners leave some pixels of the bounds
         * unpainted.
         */
        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    /**
     * A clear background that ripples in rippleColor when touched.
     */
    @JvmStatic
    fun createBackground(@ColorInt rippleColor: Int): Drawable =
        RippleDrawable(ColorStateList.valueOf(rippleColor), null, ColorDrawable(Color.WHITE))
}
