/*
 * A callback that deletes the drink at its index from the activity, printing any Exception's stack
 * trace instead of letting it propagate.
 */
package com.cytanex.mywaterapp.ui.statistics

internal class SafeCallLambda(private val activity: OneDayStatActivity, private val index: Int) : () -> Unit {

    override fun invoke() {
        try {
            OneDayStatActivity.deleteDrink(activity, index)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
