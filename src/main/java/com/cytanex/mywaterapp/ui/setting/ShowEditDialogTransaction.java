/*
 * A Realm transaction whose only work is to open the volume edit dialog on the handler's activity
 * for the given volume and its index.
 */
package com.cytanex.mywaterapp.ui.setting;

import com.cytanex.mywaterapp.data.entity.realm.DefaultVolume;

import io.realm.Realm;

public final class ShowEditDialogTransaction implements Realm.Transaction {

    public final DefaultVolumesActivity.VolumeHandler handler;
    public final DefaultVolume volume;
    public final int index;

    @Override
    public final void execute(Realm realm) {
        // The realm argument is unused; the dialog call runs inside whatever transaction Realm
        // executes this in.
        this.handler.activity.showEditDialog(this.volume, this.index);
    }

    public ShowEditDialogTransaction(DefaultVolumesActivity.VolumeHandler handler, DefaultVolume volume, int index) {
        this.handler = handler;
        this.volume = volume;
        this.index = index;
    }
}
