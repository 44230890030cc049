package com.cytanex.mywaterapp.data.states.models

import androidx.compose.runtime.Immutable

import com.cytanex.mywaterapp.data.entity.UserImmutable
import com.cytanex.mywaterapp.other.compose_utils.ComposeImmutableList

/**
 * Kept a separate type from FriendRequests so Friends cannot take the two lists swapped.
 */
@Immutable
data class FriendsList(val users: ComposeImmutableList<UserImmutable>)
