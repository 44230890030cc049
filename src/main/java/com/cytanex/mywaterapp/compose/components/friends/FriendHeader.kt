/*
 * Draws one user as a rounded card whose avatar size, name size and alignment come from
 * FriendHeaderStyle, and whose buttons follow user.status. The card and every button only report
 * the user back through the matching callback. The caller owns any change of relation and must
 * pass in a new UserImmutable for the card to show it. The card keeps no state of its own.
 */
package com.cytanex.mywaterapp.compose.components.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.UserImmutable
import com.cytanex.mywaterapp.data.entity.UserStatus
import com.cytanex.mywaterapp.libui.components.AppText
import com.cytanex.mywaterapp.libui.components.AvatarImage
import com.cytanex.mywaterapp.libui.extensions.appClickable
import com.cytanex.mywaterapp.libui.theme.AppTheme

/**
 * Small: a row in a list; Large: the head of a user's profile.
 */
enum class FriendHeaderStyle(val avatarSize: Int, val nameSize: Int) {
    /**
     * Avatar 40dp and name 16sp; the card keeps its content at the start edge.
     */
    Small(40, 16),
    /**
     * Avatar 88dp and name 22sp; only this style centres the card's content horizontally.
     */
    Large(88, 22)
}

/**
 * A user with the actions its relation to the signed-in user allows: add a stranger, cancel an
 * own request, accept or reject one the user sent, remove a friend. A tap on the user opens it.
 */
@Composable
fun FriendHeaderCard(
    user: UserImmutable,
    style: FriendHeaderStyle,
    onAddFriendClicked: (UserImmutable) -> Unit,
    onRemoveFriendClicked: (UserImmutable) -> Unit,
    onCancelRequestClicked: (UserImmutable) -> Unit,
    onAcceptRequestClicked: (UserImmutable) -> Unit,
    onRejectRequestClicked: (UserImmutable) -> Unit,
    onProfileClicked: (UserImmutable) -> Unit,
) {
    // Read once per composition and passed to AvatarImage in both of its painter positions.
    val noAvatar = painterResource(R.drawable.ic_noava_p_friends)
    // Modifier order matters here. The outer padding sits outside the clip, so it acts as margin.
    // The clip and background shape the surface, the click area covers that surface, and the last
    // 8dp padding is inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colors.surface)
            .appClickable(false) { onProfileClicked(user) }
            .padding(8.dp),
        horizontalAlignment = if (style == FriendHeaderStyle.Large) Alignment.CenterHorizontally else Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A fixed square of the style's avatar size keeps the row's layout steady whatever
            // AvatarImage shows.
            Box(modifier = Modifier.size(style.avatarSize.dp)) {
                AvatarImage(user.avatarUrl, Modifier.size(style.avatarSize.dp).clip(CircleShape), noAvatar, noAvatar)
            }
            Column {
                AppText(fontSize = style.nameSize.sp, color = AppTheme.colors.textPrimary, text = user.nameOrLogin)
                // Only an incoming request adds a second line, which puts the user's name or login
                // into the userWantToAddYou text.
                if (user.status == UserStatus.IncomingRequest) {
                    AppText(fontSize = 12.sp, color = AppTheme.colors.textSecondary,
                        text = stringResource(R.string.userWantToAddYou, user.nameOrLogin))
                }
            }
        }
        Row(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The buttons depend only on status: None gives one add button, RequestSent one
            // cancel, IncomingRequest two, and Friend one delete.
            when (user.status) {
                UserStatus.None -> FriendAction(R.string.add_to_friends) { onAddFriendClicked(user) }
                UserStatus.RequestSent -> FriendAction(R.string.cancel) { onCancelRequestClicked(user) }
                UserStatus.IncomingRequest -> {
                    // Accept and reject reuse the add and cancel labels, so the same text triggers
                    // a different callback here than for None or RequestSent.
                    FriendAction(R.string.add_to_friends) { onAcceptRequestClicked(user) }
                    FriendAction(R.string.cancel) { onRejectRequestClicked(user) }
                }
                UserStatus.Friend -> FriendAction(R.string.common_delete) { onRemoveFriendClicked(user) }
            }
        }
    }
}

/**
 * An outlined button titled from a string resource id.
 */
@Composable
private fun FriendAction(title: Int, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick) {
        Text(stringResource(title))
    }
}
