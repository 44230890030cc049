@file:JvmName("FriendProfileKt")

package com.cytanex.mywaterapp.data.entity

/**
 * True only for Friend; every other status counts as not a friend.
 */
val FriendProfile.isFriend get() = friendStatus == UserStatus.Friend
