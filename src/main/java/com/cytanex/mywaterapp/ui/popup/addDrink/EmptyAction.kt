package com.cytanex.mywaterapp.ui.popup.addDrink

/**
 * Does nothing. DEFAULT_ACTION points here, so callers never need a null callback.
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
