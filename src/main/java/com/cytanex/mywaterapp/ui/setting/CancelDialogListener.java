package com.cytanex.mywaterapp.ui.setting;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {

    public final androidx.appcompat.app.i dialog;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        androidx.appcompat.app.i alertDialog = this.dialog;
        // cancelling acts as a click on the neutral button
        alertDialog.a(-3).callOnClick();
    }

    public CancelDialogListener(androidx.appcompat.app.i dialog) {
        this.dialog = dialog;
    }
}
