/*
 * Turns a key function of index and item into a key lookup by index alone over items.
 */
package com.cytanex.mywaterapp.compose.screens.statistis

fun OneDayDrinkingsKey(
    key: (index: Int, item: Any?) -> Any,
    items: List<Any?>
): (index: Int) -> Any = object : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
