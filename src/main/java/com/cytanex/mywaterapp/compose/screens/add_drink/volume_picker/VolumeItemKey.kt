/*
 * Maps a grid index to a key built from both the index and the item at it.
 */
package com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker

internal class VolumeItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(index, items[index])
}
