/*
 * Stateless click listener that dismisses the dialog for any button index; the private constructor
 * makes the shared instance the only object.
 */
package com.cytanex.mywaterapp.ui.setting;

import android.content.DialogInterface;

public final class DefaultVolumesDismissListener implements DialogInterface.OnClickListener {


    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    public static final DefaultVolumesDismissListener instance = new DefaultVolumesDismissListener();

    private DefaultVolumesDismissListener() {
    }
}
