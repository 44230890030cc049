/*
 * Click handler that runs the given action first, then dismisses the popup.
 */
package com.cytanex.mywaterapp.other

import android.view.View
import com.cytanex.mywaterapp.ui.popup.Popup

class InstallButtonClick(
    private val action: () -> Unit,
    private val dialog: Popup,
) : (View) -> Unit {
    override fun invoke(view: View) {
        action()
        dialog.dismiss()
    }
}
