/*
 * Models the friends screen as a closed set of states: Initial, Loading, Friends with its request
 * and friend lists, and three Error objects that carry resource ids for the icon, title, message
 * and buttons.
 */
package com.cytanex.mywaterapp.data.states

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.states.models.FriendRequests
import com.cytanex.mywaterapp.data.states.models.FriendsList

@Stable
sealed interface FriendsScreenState {

    object Initial : FriendsScreenState

    object Loading : FriendsScreenState

    @Immutable
    data class Friends(
        val requests: FriendRequests,
        val friends: FriendsList
    ) : FriendsScreenState

    /**
     * Subtypes pass ids by position in the order icon, title, message, primary, secondary;
     * NoFriends and NoConnection give no fifth id, so secondaryButtonTextId stays -1.
     */
    @Immutable
    sealed class Error(
        @DrawableRes val iconId: Int,
        @StringRes val titleId: Int,
        @StringRes val messageId: Int,
        @StringRes val primaryButtonTextId: Int,
        @StringRes val secondaryButtonTextId: Int = -1
    ) : FriendsScreenState {

        /**
         * Only messageId has a resolver here, looked up through the given Context on each call.
         */
        fun getMessage(context: Context): String = context.getString(messageId)

        object NoAccount : Error(
            R.drawable.ic_friends_no_account,
            R.string.userProfile,
            R.string.youShouldCreateAccount,
            R.string.signUpButton,
            R.string.signIn
        )

        object NoFriends : Error(
            R.drawable.ic_friends_no_friends,
            R.string.emptyList,
            R.string.noFriends,
            R.string.findFriends
        )

        object NoConnection : Error(
            R.drawable.ic_friends_no_connection,
            R.string.connectionErrorTitle,
            R.string.connectionErrorSubtitle,
            R.string.refresh
        )
    }
}
