package com.cytanex.mywaterapp.callback

import com.cytanex.mywaterapp.data.entity.realm.Water

/**
 * A drink was tapped in the legacy add-drink popup's grid.
 */
fun interface DrinkCallback {
    fun onDrinkSelected(water: Water)
}
