package com.cytanex.mywaterapp.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.cytanex.mywaterapp.R

/**
* Container that can be resized to a specific aspect ratio, defined via XML.
* The height is measured from the width.
*/
class AspectRatioFrameLayout : FrameLayout {

    /**
     * -1 means no ratio is set, so measuring falls back to the normal FrameLayout behaviour.
     */
    var aspectRatio = -1f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.AspectRatioFrameLayout, 0, 0).run {
            aspectRatio = getFloat(R.styleable.AspectRatioFrameLayout_fl_aspectRatio, -1f)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (aspectRatio == -1f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Height is width times the ratio. For example, 200 px wide with ratio 0.5 gives 100
            // px. The incoming height spec is ignored.
            val height = width * aspectRatio
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY),
            )
        }
    }
}
