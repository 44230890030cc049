/*
 * Maps every index to FriendsItemType.Friend, after casting the item at that index to
 * UserImmutable.
 */
package com.cytanex.mywaterapp.compose.screens.social

import com.cytanex.mywaterapp.data.entity.UserImmutable

class FriendsIndexedItemsContentType internal constructor(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val user = items[index] as UserImmutable
        return FriendsItemType.Friend
    }
}
