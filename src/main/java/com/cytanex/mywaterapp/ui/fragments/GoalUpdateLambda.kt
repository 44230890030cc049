/*
 * Callback that saves a new weight goal through WeightManager and then shows the stored goal, with
 * one decimal and a kg or lb label, in the fragment's status text.
 */
package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.other.NumberFormats
import com.cytanex.mywaterapp.other.AppPreferences

internal class GoalUpdateLambda(private val instance: WeightFragment) : (Float) -> Unit {
    override fun invoke(goal: Float) {
        WeightManager.setGoal(goal, instance.realm)
        // Unit 1 is the English system (pounds)
        val weightUnitStringId = if (AppPreferences.getWaterPrefs().unit == 1) R.string.lb else R.string.kg
        val weightUnitString = instance.getString(weightUnitStringId)
        // Reads the goal back from WeightManager instead of using the argument, so the text shows
        // what was stored.
        instance.vb.statusText.text = "${NumberFormats.oneDecimalFormat.format(WeightManager.getGoal())} $weightUnitString"
    }
}
