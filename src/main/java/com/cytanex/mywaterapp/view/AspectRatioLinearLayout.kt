package com.cytanex.mywaterapp.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cytanex.mywaterapp.R

/**
 * LinearLayout whose height is derived from its width by aspectRatio, read from ll_aspectRatio in
 * XML.
 */
class AspectRatioLinearLayout : LinearLayout {

    var aspectRatio = 1f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLinearLayout, 0, 0).run {
            aspectRatio = getFloat(R.styleable.AspectRatioLinearLayout_ll_aspectRatio, 1f)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A ratio of 1 is the default and skips resizing, so the parent's height spec is used as
        // given.
        if (aspectRatio == 1f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // For example, 300 px wide with ratio 1.5 gives an EXACTLY spec of 450 px. Fractions
            // are truncated by toInt.
            val height = width * aspectRatio
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY),
            )
        }
    }
}
