/*
 * Drawable that fills its whole bounds with a rounded rectangle of one fixed corner radius, using
 * an anti-aliased paint whose alpha and color filter callers can set.
 */
package com.cytanex.mywaterapp.other

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

class RoundedRectDrawable internal constructor(private val radius: Float) : Drawable() {
    /**
     * Color int -1 has every ARGB bit set, so the fill is opaque white until a color filter tints
     * it.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = -1 }
    private val bounds = RectF()

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(bounds, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Bounds are copied into a RectF because drawRoundRect takes float coordinates; draw always
     * uses the last bounds set.
     */
    override fun onBoundsChange(bounds: Rect) {
        this.bounds.set(bounds)
    }
}
