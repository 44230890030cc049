/*
 * Maps a list index to its item's content type via contentType; bad indexes throw.
 */
package com.cytanex.mywaterapp.compose.screens.settings

class SettingsScreenContentItemsDefault3(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
