/*
 * Gives the lazy list a key for each index by passing the index and its item to key.
 */
package com.cytanex.mywaterapp.compose.screens.social

class FriendsIndexedItemsKey internal constructor(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
