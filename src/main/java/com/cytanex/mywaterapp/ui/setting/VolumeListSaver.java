/*
 * Realm transaction that writes a list with copyToRealmOrUpdate, inserting new objects and
 * overwriting those whose primary key already exists.
 */
package com.cytanex.mywaterapp.ui.setting;

import java.util.List;

import io.realm.Realm;

public final class VolumeListSaver implements Realm.Transaction {

    public final List items;

    @Override
    public final void execute(Realm db) {
        db.copyToRealmOrUpdate(this.items);
    }

    public VolumeListSaver(List items) {
        this.items = items;
    }
}
