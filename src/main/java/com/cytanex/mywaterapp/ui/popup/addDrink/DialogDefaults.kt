/*
 * Holds shared defaults: a no-op action and a DrinkArgs of "", -1, -1.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

object DialogDefaults {
    val defaultAction: () -> Unit = EmptyAction
    val emptySelection = AddDrinkDialog.DrinkArgs("", -1, -1)
}
