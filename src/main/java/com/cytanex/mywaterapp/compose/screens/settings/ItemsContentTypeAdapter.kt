/*
 * Maps a list index to the content type computed for that item.
 */
package com.cytanex.mywaterapp.compose.screens.settings

class ItemsContentTypeAdapter(
    private val contentType: (SettingItem) -> Any?,
    private val items: List<SettingItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
