/*
 * A stateless, shared click listener that closes whichever dialog it is attached to when any of
 * its buttons is pressed.
 */
package com.cytanex.mywaterapp.adapter.holder;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    public static final DialogCancelListener INSTANCE = new DialogCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    /**
     * The private constructor leaves INSTANCE as the only instance, so one listener can be reused
     * across dialogs.
     */
    private DialogCancelListener()
    {
    }
}
