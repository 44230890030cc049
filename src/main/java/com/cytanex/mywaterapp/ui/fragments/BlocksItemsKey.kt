/*
 * Wraps a per-item key function as an index-based one that reads items[index].
 */
package com.cytanex.mywaterapp.ui.fragments

class BlocksItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> by { index: Int ->
    key.invoke(items[index])
}
