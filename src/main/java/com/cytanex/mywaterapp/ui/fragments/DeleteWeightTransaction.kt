/*
 * Realm transaction that deletes the weight held by one weight list entry, leaving the removal
 * itself to WeightManager inside the transaction's Realm.
 */
package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.adapter.entries.SingleWeightEntry
import com.cytanex.mywaterapp.data.container.WeightManager
import io.realm.Realm

class DeleteWeightTransaction(val item: SingleWeightEntry) : Realm.Transaction {
    override fun execute(realm: Realm) {
        WeightManager.deleteWeight(item.weight, realm)
    }
}
