/*
 * A GridView whose height is always forced to exactly 37 * 8 = 296 dp, whatever the parent offers.
 * The width spec passes through unchanged.
 */
package com.cytanex.mywaterapp.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx

class MyGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mHeightSpec = MeasureSpec.makeMeasureSpec(dpToPx(37 * 8), MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, mHeightSpec)
    }
}
