/*
 * Turns an index into a content type by applying contentType to the item stored there.
 */
package com.cytanex.mywaterapp.compose.screens.social

class FriendsItemsContentType internal constructor(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
