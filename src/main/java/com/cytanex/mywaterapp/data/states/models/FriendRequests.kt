/*
 * Holds requesting users; @Immutable lets Compose treat an equal instance as unchanged.
 */
package com.cytanex.mywaterapp.data.states.models

import androidx.compose.runtime.Immutable

import com.cytanex.mywaterapp.data.entity.UserImmutable
import com.cytanex.mywaterapp.other.compose_utils.ComposeImmutableList

@Immutable
data class FriendRequests(
    val users: ComposeImmutableList<UserImmutable>
)
