/*
 * Draws bar charts whose bars have rounded top corners and a square bottom, by replacing the
 * library's per-data-set drawing with path drawing. Shadows are drawn first as rounded rectangles
 * spanning the full content height. Bars come from the library's bar buffer, converted to pixels,
 * four floats per bar. radius must be set before drawing; at its default of 0 every corner comes
 * out square. createRoundedPath builds each outline and curves only the corners it is asked to.
 */
package com.cytanex.mywaterapp.other

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

import kotlin.math.ceil
import kotlin.math.min

/**
 * Класс отвечает за отрисовку столбчатого графика с скруглёнными краями
 */
class RoundedBarChartRenderer(
        chart: BarDataProvider?,
        animator: ChartAnimator?,
        viewPortHandler: ViewPortHandler?
) : BarChartRenderer(chart, animator, viewPortHandler) {
    /**
     * Радиус скругления. Обязательно устанавливать.
     */
    var radius = 0

    /**
     * Прямоугольник тени столбца
     */
    private val barRect = RectF()

    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        val trans = mChart.getTransformer(dataSet.axisDependency)
        mBarBorderPaint.color = dataSet.barBorderColor
        mBarBorderPaint.strokeWidth = Utils.convertDpToPixel(dataSet.barBorderWidth)
        mShadowPaint.color = dataSet.barShadowColor
        // A border is drawn only when the data set's border width is positive.
        val drawBorder = dataSet.barBorderWidth > 0f
        val phaseX = mAnimator.phaseX
        val phaseY = mAnimator.phaseY

        // draw the bar shadow before the values
        if (mChart.isDrawBarShadowEnabled) {
            mShadowPaint.color = dataSet.barShadowColor
            val barWidthHalf = mChart.barData.barWidth / 2f
            // Only the entries already revealed by the X animation get a shadow: 10 entries at
            // phaseX 0.35 give ceil(3.5) = 4 shadows, capped at the entry count.
            for (j in 0 until min(ceil((dataSet.entryCount * phaseX).toDouble()), dataSet.entryCount.toDouble())
                .toInt()) {
                val x = dataSet.getEntryForIndex(j).x
                barRect.left = x - barWidthHalf
                barRect.right = x + barWidthHalf
                // Any top and bottom values produced by this transform are replaced below by the
                // content bounds, so the shadow spans the whole chart height whatever the entry's
                // value.
                trans.rectValueToPixel(barRect)
                // Entries wholly left of the viewport are skipped, and the loop stops at the first
                // entry past the right edge, which relies on entries being sorted by x.
                if (!mViewPortHandler.isInBoundsLeft(barRect.right)) continue
                if (!mViewPortHandler.isInBoundsRight(barRect.left)) break
                barRect.top = mViewPortHandler.contentTop()
                barRect.bottom = mViewPortHandler.contentBottom()
                c.drawRoundRect(barRect, radius.toFloat(), radius.toFloat(), mShadowPaint)
            }
        }

        // initialize the buffer
        val buffer = mBarBuffers[index]
        // Phases, inversion and width have to be set before feed, because feed uses them to
        // compute each bar's rectangle in chart values.
        buffer.setPhases(phaseX, phaseY)
        buffer.setInverted(mChart.isInverted(dataSet.axisDependency))
        buffer.setBarWidth(mChart.barData.barWidth)
        buffer.feed(dataSet)
        trans.pointValuesToPixel(buffer.buffer)
        // With a single color, the paint is set once here rather than for every bar.
        val isSingleColor = dataSet.colors.size == 1
        if (isSingleColor) {
            mRenderPaint.color = dataSet.color
        }
        run {
            var j = 0
            while (j < buffer.buffer.size) {
                // Each bar occupies four buffer slots: j left, j+1 top, j+2 right, j+3 bottom.
                if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                    j += 4
                    continue
                }
                if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break
                if (!isSingleColor) {
                    // Set the color for the currently drawn value. If the index is
                    // out of bounds, reuse colors.
                    mRenderPaint.color = dataSet.getColor(j / 4)
                }
                // The gradient runs vertically along the bar's left x, from its bottom edge to its
                // top edge; when gradientColors is also present, the per-bar gradient below
                // replaces this shader.
                if (dataSet.gradientColor != null) {
                    val gradientColor = dataSet.gradientColor!!
                    mRenderPaint.shader = LinearGradient(
                        buffer.buffer[j],
                        buffer.buffer[j + 3],
                        buffer.buffer[j],
                        buffer.buffer[j + 1],
                        gradientColor.startColor,
                        gradientColor.endColor,
                        Shader.TileMode.MIRROR
                    )
                }
                if (dataSet.gradientColors != null) {
                    mRenderPaint.shader = LinearGradient(
                        buffer.buffer[j],
                        buffer.buffer[j + 3],
                        buffer.buffer[j],
                        buffer.buffer[j + 1],
                        dataSet.getGradientColor(j / 4)!!.startColor,
                        dataSet.getGradientColor(j / 4)!!.endColor,
                        Shader.TileMode.MIRROR
                    )
                }
                val rect = RectF(
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    buffer.buffer[j + 2],
                    buffer.buffer[j + 3]
                )
                // Only the two top corners are rounded, so bars rise from a flat baseline with
                // rounded caps.
                c.drawPath(
                    createRoundedPath(
                        rect,
                        radius.toFloat(),
                        radius.toFloat(),
                        true,
                        true,
                        false,
                        false
                    ),
                    mRenderPaint
                )
                // The border is drawn over the fill along the same rounded outline, using the
                // border paint.
                if (drawBorder) {
                    val rect = RectF(
                        buffer.buffer[j],
                        buffer.buffer[j + 1],
                        buffer.buffer[j + 2],
                        buffer.buffer[j + 3]
                    )
                    c.drawPath(
                        createRoundedPath(
                            rect,
                            radius.toFloat(),
                            radius.toFloat(),
                            true,
                            true,
                            false,
                            false
                        ),
                        mBarBorderPaint
                    )
                }
                j += 4
            }
        }


    }

    private fun createRoundedPath(
            rect: RectF,
            rx: Float,
            ry: Float,
            topLeft: Boolean,
            topRight: Boolean,
            bottomRight: Boolean,
            bottomLeft: Boolean
    ): Path {
        val top = rect.top
        val left = rect.left
        val right = rect.right
        val bottom = rect.bottom
        val path = Path()
        var rxf = rx
        var ryf = ry
        // Radii are clamped to the range from zero to half the width or height: a 20 px wide bar
        // with radius 16 gets rx 10, leaving widthMinusCorners at 0, so the top becomes one
        // continuous curve.
        if (rxf < 0) rxf = 0f
        if (ryf < 0) ryf = 0f
        val width = right - left
        val height = bottom - top
        if (rxf > width / 2) rxf = width / 2
        if (ryf > height / 2) ryf = height / 2
        val widthMinusCorners = width - 2 * rxf
        val heightMinusCorners = height - 2 * ryf
        // The outline starts on the right edge just below the top corner and runs counterclockwise
        // through top-right, top, top-left, left side, bottom-left, bottom and bottom-right, using
        // relative moves.
        path.moveTo(right, top + ryf)
        // The control point is the sharp corner (right, top) and the curve ends rx to its left,
        // giving a quadratic round-off.
        if (topRight) path.rQuadTo(
            0f,
            -ryf,
            -rxf,
            -ryf
        ) else {
            // An unrounded corner is drawn as two straight segments that meet at the sharp corner
            // point.
            path.rLineTo(0f, -ryf)
            path.rLineTo(-rxf, 0f)
        }
        path.rLineTo(-widthMinusCorners, 0f)
        if (topLeft) path.rQuadTo(
            -rxf,
            0f,
            -rxf,
            ryf
        ) else {
            path.rLineTo(-rxf, 0f)
            path.rLineTo(0f, ryf)
        }
        path.rLineTo(0f, heightMinusCorners)
        if (bottomLeft) {
            path.rQuadTo(0f, ryf, rxf, ryf)
        } else {
            path.rLineTo(0f, ryf)
            path.rLineTo(rxf, 0f)
        }
        path.rLineTo(widthMinusCorners, 0f)
        if (bottomRight) {
            path.rQuadTo(rxf, 0f, rxf, -ryf)
        } else {
            path.rLineTo(rxf, 0f)
            path.rLineTo(0f, -ryf)
        }
        // This brings the pen back to the starting point, and close seals the path so it can be
        // filled.
        path.rLineTo(0f, -heightMinusCorners)
        path.close()
        return path
    }


}
