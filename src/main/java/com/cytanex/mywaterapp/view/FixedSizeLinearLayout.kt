/*
 * A LinearLayout that can replace its parent's measure specs with an exact pixel height, an exact
 * fraction of the screen width, or both. While a property keeps its -1 default, the parent's spec
 * for that axis is used unchanged.
 */
package com.cytanex.mywaterapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.LinearLayout
import com.cytanex.mywaterapp.MWApplication

class FixedSizeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * In pixels. Once set it must be positive, so it cannot be returned to the -1 default.
     */
    var fixedHeight = -1
        set(value) {
            require(value > 0)
            field = value
        }

    var percentWidth = -1f
        set(value) {
            require(value > 0 && value <= 1)
            field = value
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSpec = if (fixedHeight > 0) {
            makeMeasureSpec(fixedHeight, EXACTLY)
        } else {
            heightMeasureSpec
        }

        val widthSpec = if (percentWidth > 0f) {
            // Uses the whole display width, not the parent's width; for example, 0.5 on a 1080 px
            // screen gives exactly 540 px.
            val px = MWApplication.requireInstance().resources.displayMetrics.widthPixels
            makeMeasureSpec((px * percentWidth).toInt(), EXACTLY)
        } else {
            widthMeasureSpec
        }

        super.onMeasure(widthSpec, heightSpec)
    }
}
