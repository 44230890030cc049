package com.cytanex.mywaterapp.ui.statistics;

import android.content.DialogInterface;

/**
 * A shared, stateless dialog click listener that dismisses the dialog whichever button was
 * pressed; the private constructor leaves INSTANCE as the only object.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
