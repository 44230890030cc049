/*
 * Click handler that ignores the clicked view and asks the DialogHolder to dismiss its dialog.
 */
package com.cytanex.mywaterapp.other

import android.view.View

internal class WeightButtonClick(
    private val callback: ViewsCreator.Weight.DialogHolder
) : (View) -> Unit {
    override fun invoke(view: View) {
        callback.dismissDialog()
    }
}
