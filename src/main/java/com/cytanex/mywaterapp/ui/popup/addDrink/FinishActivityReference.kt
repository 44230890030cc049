package com.cytanex.mywaterapp.ui.popup.addDrink

/**
 * Wraps finishing the activity as a plain () -> Unit callback.
 */
internal class FinishActivityReference(private val activity: FakeDrinkDialogActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
