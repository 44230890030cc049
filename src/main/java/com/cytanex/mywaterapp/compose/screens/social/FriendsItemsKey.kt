/*
 * Turns an index into a list key by applying key to the item at that index.
 */
package com.cytanex.mywaterapp.compose.screens.social

class FriendsItemsKey internal constructor(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
