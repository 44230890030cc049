/*
 * Dismisses the dialog that delivers a click, whichever button was pressed, through a single
 * shared instance.
 */
package com.cytanex.mywaterapp.adapter.holder;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    /**
     * No other instances can be created, so callers attach INSTANCE instead of allocating a
     * listener each time.
     */
    private DialogDismissListener()
    {
    }
}
