/*
 * Realm transaction that deletes every object in the RealmResults given at construction;
 * deleteAllFromRealm needs an active write transaction, which execute supplies.
 */
package com.cytanex.mywaterapp.service.sync;

import io.realm.Realm;

public final class RealmSyncTransaction implements Realm.Transaction {

    @Override
    public final void execute(Realm db) {
        this.realm.deleteAllFromRealm();
    }

    public final io.realm.RealmResults realm;

    public RealmSyncTransaction(io.realm.RealmResults realm) {
        this.realm = realm;
    }
}
