/*
 * Maps a grid index to the content type that contentType returns for the item there.
 */
package com.cytanex.mywaterapp.compose.screens.add_drink.drink_picker

internal class DrinkItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
