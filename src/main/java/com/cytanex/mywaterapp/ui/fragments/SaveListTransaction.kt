package com.cytanex.mywaterapp.ui.fragments

import io.realm.Realm

class SaveListTransaction(private val owner: DrinkOrderFragment): Realm.Transaction {
    override fun execute(n1: Realm) {
        // Passes the owner's current list to copyToRealmOrUpdate inside the write transaction.
        n1.copyToRealmOrUpdate(
            owner.waterContainer.list
        )
    }
}
