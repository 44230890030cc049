/*
 * Maps a list index to a key by applying key to that index's item.
 */
package com.cytanex.mywaterapp.compose.screens.settings

class SettingsScreenContentItemsDefault2(
    private val `key`: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items.get(index))
}
