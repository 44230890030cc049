package com.cytanex.mywaterapp.data.states.models

import androidx.compose.runtime.Immutable

import com.cytanex.mywaterapp.data.entity.UserImmutable
import com.cytanex.mywaterapp.other.compose_utils.ComposeImmutableList

/**
 * Kept a separate type from FriendRequests so Friends cannot take the two lists swapped.
 * statistics holds each friend's share of today's goal (0..1) by user id.
 */
@Immutable
data class FriendsList(
    val users: ComposeImmutableList<UserImmutable>,
    val statistics: Map<String, Float> = emptyMap()
)
