@file:JvmName("FriendProfileKt")

package com.cytanex.mywaterapp.data.entity

import com.google.gson.JsonObject

/**
 * True only for Friend; every other status counts as not a friend.
 */
val FriendProfile.isFriend get() = friendStatus == UserStatus.Friend

/**
 * The field as text; throws when it is missing or null.
 */
fun JsonObject.getStringField(key: String): String = get(key).asString

/**
 * The field as text, or null when it is missing or null.
 */
fun JsonObject.getNullableField(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
