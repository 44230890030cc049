/*
 * Dialog click listener exposed as INSTANCE that dismisses the dialog for whichever button is
 * pressed; no further objects can be built.
 */
package com.cytanex.mywaterapp.ui.other;

import android.content.DialogInterface;

public final class NeedPremiumDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    public static final NeedPremiumDismissListener INSTANCE = new NeedPremiumDismissListener();

    private NeedPremiumDismissListener()
    {

    }
}
