/*
 * Shared dialog click listener that ignores which button fired and simply dismisses the dialog;
 * its private constructor allows no object besides instance.
 */
package com.cytanex.mywaterapp.ui.base.deprecated;

import android.content.DialogInterface;

public final class BaseActivityDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    public static final BaseActivityDialogListener instance = new BaseActivityDialogListener();

    private BaseActivityDialogListener() {
    }

}
