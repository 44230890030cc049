/*
 * Single shared click listener that dismisses its dialog for any button; the private constructor
 * prevents other objects, so callers use instance.
 */
package com.cytanex.mywaterapp.ui.other;

import android.content.DialogInterface;

public final class DialogActivityDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    public static final DialogActivityDismissListener instance = new DialogActivityDismissListener();

    private DialogActivityDismissListener()
    {

    }
}
