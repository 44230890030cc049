/*
 * Callback that takes a weight value, stores it in one Realm transaction, then refreshes the
 * fragment's weight texts and reloads the weight chart data from that same Realm.
 */
package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.data.entity.realm.Weight
import com.cytanex.mywaterapp.other.WeightGraphicDataDelegate

internal class AddWeightLambda(
    private val instance: WeightFragment,
    private val weight: Weight
): (Float) -> Unit {
    override fun invoke(weightValue: Float) {
        instance.realm.executeTransaction(StartWeightTransaction(weightValue, weight))
        instance.updateWeightTexts()
        WeightGraphicDataDelegate.reload(instance.realm, true)
    }
}
