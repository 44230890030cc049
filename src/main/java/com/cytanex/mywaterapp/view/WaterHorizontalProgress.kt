/*
 * Draws a horizontal bar: an optional white background across the whole view, then a blue fill
 * whose width is the share of progress in totalProgress, both with the same corner radius.
 * setProgress animates the fill over 150 ms, and each animator frame stores the value and redraws.
 * setTotalProgress has to come first: the total starts at 0 and setProgress ignores any value
 * above it.
 */
package com.cytanex.mywaterapp.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.graphics.Paint
import com.cytanex.mywaterapp.other.AnimationUtils

class WaterHorizontalProgress @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr:  Int = 0
) : View(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF51B5EB.toInt() }

    private var totalProgress = 0F
    private var progress = 0F
    private var animator = ValueAnimator().apply {
        interpolator = AnimationUtils.defaultInterpolator()
        duration = 150
        addUpdateListener {
            updateProgressFromAnimator(it)
        }
    }
    private var rounded = true
    private var withBg = true

    private fun updateProgressFromAnimator(animation: ValueAnimator) {
        progress = animation.animatedValue as Float
        invalidate()
    }

    var backgroundProgressColor: Int
        get() = backgroundPaint.color
        set(value) {
            backgroundPaint.color = value
            invalidate()
        }

    var progressColor: Int
        get() = progressPaint.color
        set(value) {
            progressPaint.color = value
            invalidate()
        }

    /**
     * Truncates, so a bar caught mid-animation at 37.8 reports 37.
     */
    fun getProgress(): Int {
        return progress.toInt()
    }

    fun getTotalProgress(): Int {
        return totalProgress.toInt()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {

        val radius = if (rounded) cornerRadiusPx else 0F

        if (withBg)
        canvas.drawRoundRect(0F,0F, width.toFloat(), height.toFloat(), radius, radius, backgroundPaint)

        // The fill width scales with progress: a width of 300 with progress 50 of 200 gives 75 px.
        canvas.drawRoundRect(0F,0F, width.toFloat() * (progress/totalProgress), height.toFloat(), radius, radius, progressPaint)
    }

    fun setProgress(value: Int) {
        if (value < 0) throw IllegalArgumentException("Value cannot be < 0")
        // A value above the total is dropped without error and the bar keeps its state.
        if (value > getTotalProgress()) return

        // Starting from the current value lets a call made mid-animation continue from where the
        // bar is drawn.
        animator.setFloatValues(progress, value.toFloat())
        animator.start()
    }

    fun setRounded(value: Boolean) {
        rounded = value
        invalidate()
    }

    fun setTotalProgress(value: Int) {
        if (value < 0) throw IllegalArgumentException("Value cannot be < 0")
        totalProgress = value.toFloat()

        invalidate()
    }

    fun setWithBg(value: Boolean) {
        withBg = value
        invalidate()
    }

    companion object {
        /**
         * 100 dp turned into whole pixels by adding 0.5 and truncating: density 2.0 gives 200.5,
         * so 200 px.
         */
        private val cornerRadiusPx = (100 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat()
    }
}
