/*
 * Maps a grid index to the key that the key function returns for its item.
 */
package com.cytanex.mywaterapp.compose.screens.add_drink.drink_picker

internal class DrinkItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
