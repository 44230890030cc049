/*
 * Write transaction that removes all objects held by the RealmResults passed to the constructor,
 * running deleteAllFromRealm inside Realm's write block.
 */
package com.cytanex.mywaterapp.service.sync;

import io.realm.Realm;

public final class RealmUpdateTransaction implements Realm.Transaction {

    @Override
    public final void execute(Realm db) {
        this.realm.deleteAllFromRealm();
    }

    public final io.realm.RealmResults realm;

    public RealmUpdateTransaction(io.realm.RealmResults realm) {
        this.realm = realm;
    }

}
