/*
 * Dialog click listener that passes the dialog and the AlertButton given at construction to the
 * callback, ignoring which.
 */
package com.cytanex.mywaterapp.other

import android.content.DialogInterface

class AlertButtonClickHandler(val onClick: ( dialog: DialogInterface, button: AlertButton ) -> Unit, val button: AlertButton) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        onClick.invoke(dialog!!, button)
    }
}
