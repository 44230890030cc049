/*
 * Renders the user at the given index as a small friend header card and passes the accept, reject
 * and profile callbacks through to it.
 */
package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cytanex.mywaterapp.compose.components.friends.FriendHeaderStyle
import com.cytanex.mywaterapp.data.entity.UserImmutable
import com.cytanex.mywaterapp.compose.components.friends.FriendHeaderCard

@Composable
fun LazyItemScope.FriendItem(
    index: Int,
    items: List<UserImmutable>,
    onAcceptRequestClicked: (user: UserImmutable) -> Unit,
    onRejectRequestClicked: (user: UserImmutable) -> Unit,
    onProfileClicked: (user: UserImmutable) -> Unit
) {
    with (items[index]) {
        // Only accept, reject and profile taps reach the caller; the empty lambdas make add,
        // remove and cancel taps do nothing in this list.
        FriendHeaderCard(
            user = this@with,
            style = FriendHeaderStyle.Small,
            onAddFriendClicked = {},
            onRemoveFriendClicked = {},
            onCancelRequestClicked = {},
            onAcceptRequestClicked = onAcceptRequestClicked,
            onRejectRequestClicked = onRejectRequestClicked,
            onProfileClicked = onProfileClicked,
        )
    }
}
