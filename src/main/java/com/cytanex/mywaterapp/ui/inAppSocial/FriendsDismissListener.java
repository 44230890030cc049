/*
 * Stateless click listener that dismisses the dialog whatever button was pressed, shared through
 * one instance that the private constructor keeps unique.
 */
package com.cytanex.mywaterapp.ui.inAppSocial;

import android.content.DialogInterface;

public final class FriendsDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    public static final FriendsDismissListener instance = new FriendsDismissListener();

    private FriendsDismissListener()
    {

    }
}
