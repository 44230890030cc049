/*
 * Builds one adapter list with friends first and then friend requests, each section led by a
 * header User whose adapterType marks that section.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import com.cytanex.mywaterapp.data.entity.User

internal class MergeFriendListsLambda(private val friends: MutableList<User>, private val requests: MutableList<User>) {

    /**
     * For example, friends [A, B] and requests [C] give [header 1, A, B, header 2, C], and two
     * empty lists give an empty list. The input lists are changed in place: they receive the
     * status values and the header row.
     */
    suspend operator fun invoke(): List<User> {
        val mergedList = mutableListOf<User>()
        if (friends.isNotEmpty()) {
            friends.forEach { it.friendStatus = FILED_STATUS_FRIENDS_ZOMBIE_ID_NO_PENDING }
            friends.add(0, User(adapterType = TYPE_YOUR_FRIENDS_ZOMBIE_ID_NO_PENDING))
            mergedList.addAll(friends)
        }
        if (requests.isNotEmpty()) {
            requests.forEach { it.friendStatus = FILED_STATUS_WE_REQUESTED }
            requests.add(0, User(adapterType = TYPE_FRIEND_REQUESTS))
            mergedList.addAll(requests)
        }
        return mergedList
    }

    companion object {
        private const val FILED_STATUS_WE_REQUESTED = "1"
        private const val FILED_STATUS_FRIENDS_ZOMBIE_ID_NO_PENDING = "3"
        private const val TYPE_YOUR_FRIENDS_ZOMBIE_ID_NO_PENDING = 1
        private const val TYPE_FRIEND_REQUESTS = 2
    }
}
