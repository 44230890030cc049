/*
 * Turns a per-item content-type function into a per-index one by looking up items[index].
 */
package com.cytanex.mywaterapp.ui.fragments

class BlocksItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> by { index: Int ->
    contentType.invoke(items[index])
}
