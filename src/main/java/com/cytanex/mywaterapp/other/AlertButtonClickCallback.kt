/*
 * Wraps a two-argument callback as a dialog click listener that passes the bound AlertButton and
 * ignores the index.
 */
package com.cytanex.mywaterapp.other

import android.content.DialogInterface

class AlertButtonClickCallback(
    val onClick: (dialog: DialogInterface, button: AlertButton) -> Unit,
    val button: AlertButton) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        onClick.invoke(dialog!!, button)
    }
}
