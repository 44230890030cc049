/*
 * Maps an index to a key by passing the index and that index's user to key.
 */
package com.cytanex.mywaterapp.compose.screens.social

import com.cytanex.mywaterapp.data.entity.UserImmutable

class FindFriendsSearchResultItemsIndexedKey(
    private val key: (Int, UserImmutable) -> Any,
    private val items: List<UserImmutable>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items.get(index))
}
