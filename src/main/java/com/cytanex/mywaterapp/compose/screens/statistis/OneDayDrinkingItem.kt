/*
 * Builds a lazy-list item lambda that renders each drinking through DrinkingItem and passes on the
 * remove callback.
 */
package com.cytanex.mywaterapp.compose.screens.statistis

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cytanex.mywaterapp.data.entity.realm.Drinking

/**
 * The last-row flag compares the index with the caller's lastIndex, not with the size of items.
 */
fun OneDayDrinkingItem(
    items: List<Drinking>,
    lastIndex: Int,
    onDrinkingRemoveClicked: (Drinking) -> Unit
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    DrinkingItem(items[index], index == 0, index == lastIndex, onDrinkingRemoveClicked)
}
