/*
 * Maps a list index to the key computed for that item.
 */
package com.cytanex.mywaterapp.compose.screens.settings

class ItemsKeyAdapter(
    private val key: (SettingItem) -> Any,
    private val items: List<SettingItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
