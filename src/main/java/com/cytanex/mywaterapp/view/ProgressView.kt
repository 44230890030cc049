/*
 * Draws a horizontal bar with rounded corners whose width is a fraction of the view's width.
 * Callers set the max and current values, then animateProgress animates from 0 to the target
 * fraction over 400 ms, storing each frame's value and redrawing. onDraw reports the bar's right
 * edge to the animation listener.
 */
package com.cytanex.mywaterapp.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.getColor
import kotlin.math.abs

class ProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var percentTarget = 0f
    private var animatedPercent = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var progress = 0f
    private var maxProgress = 100f
    private var animationListener: (Float) -> Unit = {}

    init {
        paint.color = getColor(R.color.progress)
    }

    val percent: Float
        get() = progress / maxProgress

    fun setAnimationListener(listener: (Float) -> Unit) {
        animationListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        rect.left = 0f
        rect.top = 0f
        // For example, a 300 px wide canvas at animatedPercent 0.25 gives a bar 75 px wide.
        rect.right = abs(canvas.width * animatedPercent)
        rect.bottom = canvas.height.toFloat()

        // 2dp corner radius, rounded to whole pixels
        val radius = (2f * MWApplication.requireInstance().resources.displayMetrics.density + 0.5f).toInt()

        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        // Called on every draw, not only while animating, with the bar's width in pixels.
        animationListener(rect.right)
    }

    fun animateProgress() {
        // Values at or above the max fill the bar completely: 150 of 100 gives 1, and 50 of 100
        // gives 0.5.
        percentTarget = if (progress >= maxProgress) {
            1f
        } else {
            abs(progress / maxProgress)
        }

        // Each call starts a new animator from 0, so animating again redraws the bar from empty.
        ValueAnimator.ofFloat(0f, percentTarget).also { animator ->
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.duration = 400L
            animator.addUpdateListener {
                applyAnimatedValue(it)
            }
        }.start()
    }

    private fun applyAnimatedValue(animator: ValueAnimator) {
        animatedPercent = animator.animatedValue as Float
        invalidate()
    }

    fun setMaxProgress(p: Int) {
        maxProgress = p.toFloat()
    }

    fun setProgress(p: Int) {
        // Zero clears the drawn bar at once and leaves the stored progress as it was. Any other
        // value is only stored and is shown by the next animateProgress.
        if (p == 0) {
            percentTarget = 0f
            animatedPercent = 0f
            invalidate()
        } else {
            progress = p.toFloat()
            setAlpha(1f)
        }
    }
}
