/*
 * Function object that moves a TextView inside its FrameLayout by setting layout gravity, then
 * applies the stored text resource and color.
 */
package com.cytanex.mywaterapp.view

import android.widget.FrameLayout
import android.widget.TextView
import com.cytanex.mywaterapp.other.extensions.setTextColorInt
import com.cytanex.mywaterapp.other.extensions.setTextRes

internal class TextViewLayoutParamsUpdater(
    private val titleRes: Int,
    private val textColor: Int, private val gravity: Int
) : Function1<TextView, Unit> {

    override fun invoke(view: TextView) {
        // The cast throws ClassCastException unless the view already has FrameLayout.LayoutParams.
        view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
            this.gravity = this@TextViewLayoutParamsUpdater.gravity
        }
        view.setTextRes(titleRes)
        view.setTextColorInt(textColor)
    }
}
