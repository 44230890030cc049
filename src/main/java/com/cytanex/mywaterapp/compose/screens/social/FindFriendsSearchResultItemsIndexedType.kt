/*
 * Returns content type 0 for every index, though the item lookup still throws on an out-of-range
 * index.
 */
package com.cytanex.mywaterapp.compose.screens.social

import com.cytanex.mywaterapp.data.entity.UserImmutable

class FindFriendsSearchResultItemsIndexedType(
    private val items: List<UserImmutable>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val it: UserImmutable = items.get(index)
        // All results share the same content type
        return 0
    }
}
