/*
 * Callable as a function; each invocation reloads the activity's drinking container.
 */
package com.cytanex.mywaterapp.ui.statistics

internal class RefreshStatReference(private val activity: OneDayStatActivity) : () -> Unit {

    override fun invoke() {
        activity.loadDrinkingContainer()
    }

}
