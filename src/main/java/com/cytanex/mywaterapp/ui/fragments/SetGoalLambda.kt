/*
 * Callback that passes a value to SaveWeightTransaction in one Realm transaction, then refreshes
 * the fragment's weight texts and reloads the weight chart.
 */
package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.other.WeightGraphicDataDelegate

internal class SetGoalLambda(private val weightFragment: WeightFragment) : (Float) -> Unit {
    override fun invoke(goal: Float) {

        weightFragment.realm.executeTransaction(SaveWeightTransaction(goal))

        weightFragment.updateWeightTexts()
        WeightGraphicDataDelegate.reload(weightFragment.realm, true)
    }
}
