/*
 * Adapts an item key function to index-based lookups over the given items list.
 */
package com.cytanex.mywaterapp.compose.screens.social

class ItemsKeyLambda(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
