/*
 * Realm transaction that saves one weight value through WeightManager using the transaction's
 * realm instance.
 */
package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.data.container.WeightManager
import io.realm.Realm

class SaveWeightTransaction(private val weight: Float): Realm.Transaction {
    override fun execute(realm: Realm) {
        WeightManager.save(weight, realm)
    }
}
