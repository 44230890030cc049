/*
 * Turns an index-and-item key function into an index-only one by looking up items[index].
 */
package com.cytanex.mywaterapp.compose.screens.social

class ItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
