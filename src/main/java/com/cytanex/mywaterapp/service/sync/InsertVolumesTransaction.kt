/*
 * Realm transaction that inserts or overwrites, by primary key, every model in the given list.
 */
package com.cytanex.mywaterapp.service.sync

import io.realm.Realm
import io.realm.RealmModel

class InsertVolumesTransaction(private val dvNew: ArrayList<out RealmModel>) : Realm.Transaction {

    override fun execute(realm: Realm) {


        realm.copyToRealmOrUpdate(dvNew)


    }
}
