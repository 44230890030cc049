package com.cytanex.mywaterapp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.R
import androidx.appcompat.widget.SwitchCompat
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPxFloat

/**
 * Switch with rounded shape track and thumb drawables.
 * Its text is never shown.
 */
class WaterDuoSwitch @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : SwitchCompat(context, attrs, R.attr.switchStyle) {

    init {
        // Software layer for the XOR transfer mode used by the thumb paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Text is also disabled through the getShowText override, so no caller can turn it back
        // on.
        showText = false

        trackDrawable = ShapeDrawable(
            RoundRectShape(FloatArray(8) { cornerRadius }, null, null)
        ).apply {
            paint.color = 0xFFE3F4FE.toInt()
        }

        thumbDrawable = ShapeDrawable(
            RoundRectShape(FloatArray(8) { cornerRadius }, null, null)
        ).apply {
            paint.color = 0xFF51B5EB.toInt()
            // XOR blends the thumb with the track pixels drawn beneath it.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)
        }
    }

    override fun getShowText() = false

    /**
     * The off and on labels that setLabels gave, in that order.
     */
    val texts: Pair<String?, String?>
        get() = textOff?.toString() to textOn?.toString()

    fun setLabels(@StringRes off: Int, @StringRes on: Int) {
        textOff = context.getString(off)
        textOn = context.getString(on)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        thumbDrawable.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The minimum switch width equals the measured width, so the track spans the whole view.
        setSwitchMinWidth(measuredWidth)
        (trackDrawable as ShapeDrawable).intrinsicHeight = measuredHeight

        (thumbDrawable as ShapeDrawable).apply {
            // The thumb takes half the width and the full height. For example, a 200x60 view gets
            // a 100x60 thumb.
            intrinsicWidth = measuredWidth / 2
            intrinsicHeight = measuredHeight
        }
    }

    companion object {
        /**
         * Shared by all eight radii (x and y for each corner) of both shapes.
         */
        private val cornerRadius = dpToPxFloat(25)
    }
}
