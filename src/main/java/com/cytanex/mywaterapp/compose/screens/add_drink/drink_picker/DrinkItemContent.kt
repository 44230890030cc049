/*
 * Draws one drink picker grid cell: takes the item at the given index as a DrinkOption and shows
 * it as a DrinkCard whose click passes that option to onDrinkClicked.
 */
package com.cytanex.mywaterapp.compose.screens.add_drink.drink_picker

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cytanex.mywaterapp.viewmodel.DrinkOption

internal class DrinkItemContent(
    private val items: List<Any>,
    private val onDrinkClicked: (DrinkOption) -> Unit
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(
        `$this$items`: LazyGridItemScope,
        index: Int,
    ) {
        // Any item that is not a DrinkOption throws ClassCastException here.
        val option = items[index] as DrinkOption
        // Reuse the remembered click action unless the drink or the callback changed
        val clickAction = remember(option, onDrinkClicked) { { onDrinkClicked(option) } }
        DrinkCard(option, clickAction)
    }
}
