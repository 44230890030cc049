/*
 * Draws a row of dots, one per page of the pager's adapter, centred across the view's width and
 * height. Nothing is drawn until setViewPager has been called. The page listener only asks for a
 * redraw, and onDraw then reads the pager's current item.
 */
package com.cytanex.mywaterapp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * One dot per page of the pager given to setViewPager, the current page's dot filled darker. It
 * shows nothing for a single page.
 */
class ViewPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Radius and gap are given in dp and turned into pixels once, at construction.
     */
    private val radius = 3 * resources.displayMetrics.density
    private val gap = 8 * resources.displayMetrics.density
    private var pager: ViewPager? = null

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            invalidate()
        }
    }

    fun setViewPager(viewPager: ViewPager) {
        // The listener is taken off the previous pager, so that pager no longer redraws this view.
        pager?.removeOnPageChangeListener(pageListener)
        pager = viewPager
        viewPager.addOnPageChangeListener(pageListener)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pager = pager ?: return
        // With no adapter the count is 0, so no dots are drawn.
        val count = pager.adapter?.count ?: 0
        if (count < 2) return
        val step = radius * 2 + gap
        // The first dot's centre makes the row centred. For 3 pages at density 1, step is 14, the
        // row is 3*14-8 = 34 wide, and in a 100-pixel view x starts at (100-34)/2+3 = 36.
        var x = (width - (count * step - gap)) / 2f + radius
        for (i in 0 until count) {
            paint.color = if (i == pager.currentItem) 0xFF51B5EB.toInt() else 0x4D51B5EB
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
