package com.cytanex.mywaterapp.ui.popup.addDrink

/**
 * Shared defaults for callers that have no action or selection.
 */
val DEFAULT_ACTION: () -> Unit = EmptyAction
val EMPTY_SELECTION = AddDrinkDialog.DrinkArgs("", -1, -1)
