/*
 * Draws one row of a friend list: the user's round avatar with an optional premium badge, their
 * name or login, a gradient progress bar fed from the friends list statistics, and a chevron.
 * Tapping anywhere on the card passes that user to onProfileClicked. The row at index 0 is styled
 * as the top of a shared rounded background, and the rows after it continue that background.
 */
package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cytanex.mywaterapp.data.entity.UserImmutable
import com.cytanex.mywaterapp.data.states.models.FriendsList
import com.cytanex.mywaterapp.libui.R
import com.cytanex.mywaterapp.libui.components.AppText
import com.cytanex.mywaterapp.libui.components.GradientProgressBar
import androidx.compose.material.MaterialTheme
import com.cytanex.mywaterapp.libui.components.NetworkImage
import com.cytanex.mywaterapp.libui.theme.appColors
import com.cytanex.mywaterapp.libui.extensions.appClickable
import com.cytanex.mywaterapp.libui.extensions.rememberGradientBrush

@Composable
fun LazyItemScope.FriendRow(
    index: Int,
    items: List<UserImmutable>,
    onProfileClicked: (user: UserImmutable) -> Unit,
    friends: FriendsList
) {
    val user = items[index]
    // Only index 0 counts as first, so every other row draws a plain rectangular strip of the
    // shared background.
    val isFirst = index == 0
    // The first row gets extra space on top and rounded top corners of the list background
    val topPadding = if (isFirst) 8.dp else 0.dp
    val cornerRadius = if (isFirst) 18.dp else 0.dp
    // Corner shape of the inner card, used both to clip the row content and to draw its surface.
    val shape = RoundedCornerShape(12.dp)
    // The outer height adds the top and bottom gaps to a 72dp card: the first row is 72 + 8 + 8 =
    // 88dp and later rows are 72 + 0 + 8 = 80dp, and after padding both leave 72dp. The secondary
    // background is drawn before padding so it fills the gaps, while clip and surface come after
    // padding so they shape only the inner card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp + topPadding + 8.dp)
            .background(
                appColors().backgroundSecondary,
                RoundedCornerShape(cornerRadius, cornerRadius, 0.dp, 0.dp)
            )
            .padding(bottom = 8.dp)
            .padding(PaddingValues(8.dp, topPadding, 8.dp, 0.dp))
            .clip(shape)
            .background(MaterialTheme.colors.surface, shape),
        contentAlignment = Alignment.TopStart
    ) {
        // The click target spans the whole card, so avatar, text and chevron all open the same
        // profile; padding comes after it, so the padded edge is clickable too.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .appClickable(false) { onProfileClicked(user) }
                .padding(start = 8.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.size(56.dp), contentAlignment = Alignment.TopStart) {
                if (LocalInspectionMode.current) {
                    // Preview has no network access, so draw a plain circle instead of the avatar
                    Spacer(Modifier.size(56.dp).background(Color.LightGray, CircleShape))
                } else {
                    // ContentScale.Crop scales the avatar to cover the 56dp circle, cutting off
                    // whatever overflows.
                    NetworkImage(
                        user.avatarUrl,
                        Modifier.size(56.dp).clip(CircleShape),
                        null,
                        null,
                        null,
                        null,
                        painterResource(R.drawable.ic_noava_p_friends),
                        ContentScale.Crop
                    )
                }
                // The badge sits in the avatar box's top-end corner, nudged 3dp right and 1dp up
                // so it overlaps the circle's edge; Color.Unspecified keeps the drawable's own
                // colors.
                if (user.havePremium) {
                    Icon(
                        painter = painterResource(R.drawable.ic_premium_badge),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.TopEnd)
                            .offset(3.dp, (-1).dp),
                        tint = Color.Unspecified
                    )
                }
            }
            // weight(1f) gives the name and bar all the width left over after the fixed 56dp
            // avatar and the 24dp chevron.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                AppText(fontSize = 16.sp, color = appColors().textPrimary, text = user.nameOrLogin)
                val progressModifier = Modifier.requiredHeight(4.dp).fillMaxWidth()
                // A user with no entry in the statistics map, which is keyed by user id, shows an
                // empty bar with progress 0.
                val progress = friends.statistics.getOrDefault(user.id, 0f)
                GradientProgressBar(
                    progress,
                    progressModifier,
                    rememberGradientBrush(listOf(Color(0xFF4B9CF2), Color(0xFF7CDAFC))),
                    appColors().backgroundSecondary
                )
            }
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right_24_small),
                contentDescription = null,
                modifier = Modifier.size(24.dp, 24.dp),
                tint = appColors().iconPrimary
            )
        }
    }
}
