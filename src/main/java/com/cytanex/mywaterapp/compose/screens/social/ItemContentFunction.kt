/*
 * Renders one row of a grouped user list inside a lazy list. Each row shows an avatar with an
 * optional premium badge, the user's display name and a trailing chevron, and clicking the card
 * passes the user to onUserClicked. The row's index decides its outer padding, corner rounding and
 * trailing gap. Stacked rows therefore draw as one rounded group background, with a separate
 * surface card inset in each row.
 */
package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.UserImmutable
import com.cytanex.mywaterapp.libui.components.AppText
import com.cytanex.mywaterapp.libui.extensions.appClickable
import com.cytanex.mywaterapp.libui.theme.appColors

/**
 * Implements the composable (LazyItemScope, Int) function type, which is the shape of a lazy
 * list's per-index item content, so an instance can be passed where such a lambda is expected.
 */
internal class ItemContentFunction(
    private val items: List<UserImmutable>,
    private val results: List<UserImmutable?>,
    private val onUserClicked: (UserImmutable) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        run {
            // Throws IndexOutOfBoundsException if index lies outside items.
            val user = items[index]

            val rowShape = RoundedCornerShape(12.dp)

            val gap = 8.dp
            val minRowHeight = 56.dp

            val isFirst = index == 0
            val isLast = index == results.lastIndex
            val isSingle = isFirst && isLast

            // The top and bottom paddings and corners give the group's outer rounding only at its
            // ends, so the middle rows join flat edge to edge.
            val topPadding = if (isSingle || isFirst) gap else 0.dp
            val bottomPadding = if (isSingle || isLast) gap else 0.dp

            val topCorner = if (isSingle || isFirst) 18.dp else 0.dp
            val bottomCorner = if (isSingle || isLast) 18.dp else 0.dp

            // Space below every row except the last; the outer background covers it, so the group stays continuous
            val bottomSpacer = if (isLast) 0.dp else gap

            // Height traced for a middle row: 56 + 0 + 0 + 8 = 64dp. For the first of several rows
            // it is 56 + 8 + 0 + 8 = 72dp, and for a single row 56 + 8 + 8 + 0 = 72dp. The group
            // background is drawn before any padding, so it fills that whole height, spacer
            // included. Padding then insets the card, and clip with the second background paints
            // the card only inside it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(minRowHeight + topPadding + bottomPadding + bottomSpacer)
                    .background(
                        appColors().groupBackground,
                        RoundedCornerShape(
                            topStart = topCorner,
                            topEnd = topCorner,
                            bottomEnd = bottomCorner,
                            bottomStart = bottomCorner
                        )
                    )
                    .padding(bottom = bottomSpacer)
                    .padding(
                        PaddingValues(
                            start = gap,
                            top = topPadding,
                            end = gap,
                            bottom = bottomPadding,
                        )
                    )
                    .clip(rowShape)
                    .background(MaterialTheme.colors.surface, rowShape),
                contentAlignment = Alignment.Center
            ) {
                // Clickable comes before padding, so taps anywhere on the card count, not just on
                // its contents.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .appClickable(false) { onUserClicked(user) }
                        .padding(gap),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A square sized from the row height: the card's 56dp minus 8dp of padding on
                    // each side leaves a 40dp avatar in every row position.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        AsyncImage(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(CircleShape),
                            model = user.avatarUrl,
                            placeholder = painterResource(R.drawable.ic_noava_p_friends),
                            error = painterResource(R.drawable.ic_noava_p_friends),
                            contentDescription = null,
                            contentScale = ContentScale.Fit
                        )
                        // The badge is drawn over the avatar's bottom centre, nudged 3dp right and
                        // 1dp up.
                        if (user.havePremium) {
                            Icon(
                                modifier = Modifier
                                    .size(16.dp)
                                    .align(Alignment.BottomCenter)
                                    .offset(3.dp, (-1).dp),
                                painter = painterResource(R.drawable.ic_premium_badge),
                                contentDescription = null,
                                tint = Color.Unspecified
                            )
                        }
                    }
                    // weight(1f) gives the name all the width left over, which pushes the chevron
                    // to the end of the row.
                    AppText(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = gap),
                        fontSize = 16.sp,
                        color = appColors().textPrimary,
                        text = user.nameOrLogin
                    )
                    Icon(
                        modifier = Modifier.size(24.dp, 24.dp),
                        painter = painterResource(R.drawable.ic_chevron_right_24_small),
                        contentDescription = null,
                        tint = appColors().iconTint
                    )
                }
            }
        }
    }
}
