package com.cytanex.mywaterapp.service.sync;

import io.realm.Realm;

public final class RealmUpdateTransaction implements Realm.Transaction {

    @Override
    public final void execute(Realm db) {
        this.realm.a();
    }

    public final io.realm.z realm;

    public RealmUpdateTransaction(io.realm.z realm) {
        this.realm = realm;
    }

}
