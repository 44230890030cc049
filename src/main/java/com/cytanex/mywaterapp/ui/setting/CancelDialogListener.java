/*
 * Holds an AlertDialog and, when that dialog is cancelled, runs its neutral button's click handler
 * through callOnClick, so back-press or outside-touch cancels follow the same path as that button.
 */
package com.cytanex.mywaterapp.ui.setting;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        androidx.appcompat.app.AlertDialog alertDialog = this.dialog;
        // cancelling acts as a click on the neutral button
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).callOnClick();
    }

    public CancelDialogListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }
}
