/*
 * Maps every index of a user list to FriendsItemType.Friend, reading items[index] first so an
 * out-of-range index throws.
 */
package com.cytanex.mywaterapp.compose.screens.social

import com.cytanex.mywaterapp.data.entity.UserImmutable

class ItemsIndexedContentTypeLambda(private val items: List<UserImmutable>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return FriendsItemType.Friend
    }
}
