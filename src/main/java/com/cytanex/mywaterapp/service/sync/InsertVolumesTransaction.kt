package com.cytanex.mywaterapp.service.sync

import io.realm.Realm

class InsertVolumesTransaction(private val dvNew: ArrayList<*>) : Realm.Transaction {

    /**
     * The whole untyped list goes in one call inside this transaction.
     */
    override fun execute(realm: Realm) {


        realm.f0(dvNew)


    }
}
