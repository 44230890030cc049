/*
 * Realm transaction that changes the start weight to the given value, keyed by the timestamp of
 * the supplied first Weight record.
 */
package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.data.entity.realm.Weight
import io.realm.Realm

class StartWeightTransaction(private val weight: Float, private val firstWeight: Weight): Realm.Transaction{
    override fun execute(realm: Realm) {
        WeightManager.changeStartWeight(weight, firstWeight.timestampSec, realm)
    }

}
