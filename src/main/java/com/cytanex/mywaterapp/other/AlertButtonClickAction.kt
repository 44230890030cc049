/*
 * Adapts a dialog button listener so the callback gets the dialog and its fixed AlertButton, not
 * the button index.
 */
package com.cytanex.mywaterapp.other

import android.content.DialogInterface

class AlertButtonClickAction(
    val onClick: (dialog: DialogInterface, button: AlertButton) -> Unit,
    val button: AlertButton) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        onClick.invoke(dialog!!, button)
    }
}
