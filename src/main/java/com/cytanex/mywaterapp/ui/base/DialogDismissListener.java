/*
 * Stateless click listener that dismisses the clicked dialog whatever button was pressed; the
 * private constructor leaves the shared instance as its only object.
 */
package com.cytanex.mywaterapp.ui.base;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    public static final DialogDismissListener instance = new DialogDismissListener();

    private DialogDismissListener()
    {

    }
}
