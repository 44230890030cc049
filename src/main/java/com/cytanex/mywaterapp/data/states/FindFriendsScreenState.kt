package com.cytanex.mywaterapp.data.states

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

import com.cytanex.mywaterapp.data.entity.UserImmutable

/**
 * Search, Empty, Result and Error are the only states, so a when over this interface needs no else
 * branch.
 */
@Stable
sealed interface FindFriendsScreenState {

    object Search : FindFriendsScreenState

    object Empty : FindFriendsScreenState

    @Immutable
    data class Result(
        val users: List<UserImmutable>
    ) : FindFriendsScreenState

    /**
     * A search that failed; message is what the user is told.
     */
    @Immutable
    data class Error(val message: String) : FindFriendsScreenState
}
