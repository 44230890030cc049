/*
 * Turns a per-item content-type function into a per-index one by reading items[index].
 */
package com.cytanex.mywaterapp.compose.screens.achievements

internal class ItemContentTypeLambda(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
