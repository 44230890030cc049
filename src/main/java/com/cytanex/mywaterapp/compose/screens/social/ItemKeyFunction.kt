/*
 * Adapts a key function taking index and item into a per-index key lookup.
 */
package com.cytanex.mywaterapp.compose.screens.social

internal class ItemKeyFunction(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<out Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return this.key(index, this.items[index])
    }
}
