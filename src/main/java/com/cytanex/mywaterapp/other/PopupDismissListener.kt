/*
 * A click handler that dismisses the wrapped popup, whatever view was clicked.
 */
package com.cytanex.mywaterapp.other

import android.view.View
import com.cytanex.mywaterapp.ui.popup.Popup

internal class PopupDismissListener(private val popup: Popup) : (View) -> Unit {
    override fun invoke(v: View) {
        this.popup.dismiss()
    }
}
