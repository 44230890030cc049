/*
 * Draws one user row of the find-friends search results by index. Each row is a Box sized for the
 * row, its edge padding and a trailing gap, holding a 12dp-rounded surface card on a group
 * background. That background is rounded only at the ends of the result block. Inside the card, a
 * clickable Row lays out a square circular avatar with an optional premium badge, the user's
 * display name and a chevron, and a tap passes the row's user to onUserClicked. Padding, corner
 * radii and gap follow only from the index and the size of results.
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
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cytanex.mywaterapp.data.entity.UserImmutable
import com.cytanex.mywaterapp.libui.R
import com.cytanex.mywaterapp.libui.components.AvatarImage
import com.cytanex.mywaterapp.libui.extensions.appClickable
import com.cytanex.mywaterapp.libui.theme.AppTheme
import androidx.compose.material.MaterialTheme

class FindFriendsSearchResultItemsIndexedContent(
    private val items: List<UserImmutable>,
    private val results: List<UserImmutable>,
    private val onUserClicked: (UserImmutable) -> Unit,
) {
    @Composable
    @Suppress("UNUSED_PARAMETER")
    public operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        val userImmutable: UserImmutable = items.get(index)
        val rowHeight: Dp = 56.dp
        val isFirst: Boolean = index == 0
        // Last is judged against results, e.g. with 3 results index 2 is last.
        val isLast: Boolean = index == results.lastIndex
        val cornerRadius: Dp = 18.dp
        val spacing: Dp = 8.dp
        // A lone result is both first and last, so it gets top and bottom padding and all four
        // outer corners rounded.
        val isSingle: Boolean = isFirst && isLast
        val paddingTop: Dp = if (isSingle || isFirst) {
            spacing
        } else {
            0.dp
        }
        val paddingBottom: Dp = if (isSingle || isLast) {
            spacing
        } else {
            0.dp
        }
        val contentPadding = PaddingValues(start = spacing, top = paddingTop, end = spacing, bottom = paddingBottom)
        // Only the outer edges of the result block are rounded
        val topCornerRadius: Dp = if (isSingle || isFirst) cornerRadius else 0.dp
        val bottomCornerRadius: Dp = if (isSingle || isLast) cornerRadius else 0.dp
        // Every row but the last one leaves a gap below it
        val gap: Dp = if (isLast) 0.dp else spacing
        // Worked heights: a lone row is 56+8+8+0 = 72dp, a middle row 56+0+0+8 = 64dp, the first
        // of several 56+8+0+8 = 72dp and the last 56+0+8+0 = 64dp.
        val totalHeight: Dp = rowHeight + paddingTop + paddingBottom + gap
        // The inner card has its own 12dp corners, apart from the block's outer rounding.
        val cellShape = RoundedCornerShape(12.dp)
        // Modifier order matters here. The group background is drawn before the paddings, so it
        // also fills the gap and edge padding and joins the rows into one block. The paddings then
        // inset the card, and clip comes before the surface background so the card and its content
        // are cut to cellShape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(totalHeight)
                .background(
                    AppTheme.colors.groupBackground,
                    RoundedCornerShape(topCornerRadius, topCornerRadius, bottomCornerRadius, bottomCornerRadius)
                )
                .padding(bottom = gap)
                .padding(contentPadding)
                .clip(cellShape)
                .background(MaterialTheme.colors.surface, cellShape)
        ) {
            Row(
                modifier = Modifier.fillMaxSize().appClickable(false) {
                    onUserClicked(
                        userImmutable
                    )
                }.padding(spacing),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // fillMaxHeight with aspectRatio 1 makes the avatar square at the Row's inner
                // height: 56dp minus 8dp padding on each side gives 40dp.
                Box(
                    modifier = Modifier.fillMaxHeight().aspectRatio(1f)
                ) {
                    // The same no-avatar drawable is passed for both painter arguments.
                    AvatarImage(
                        userImmutable.avatarUrl,
                        Modifier.fillMaxSize().clip(CircleShape),
                        painterResource(R.drawable.ic_noava_p_friends),
                        painterResource(R.drawable.ic_noava_p_friends),
                    )

                    // The badge overlaps the avatar's top-right corner, nudged 3dp right and 1dp
                    // up, and Color.Unspecified keeps the drawable's own colours.
                    if (userImmutable.havePremium) {
                        Icon(
                            painter = painterResource(R.drawable.ic_premium_badge),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp).align(Alignment.TopEnd).offset(3.dp, (-1).dp),
                            tint = Color.Unspecified,
                        )
                    }
                }

                // weight(1f) lets the name take all space left after the avatar and chevron, which
                // keeps the chevron at the end.
                Text(
                    text = userImmutable.nameOrLogin,
                    modifier = Modifier.weight(1f).padding(horizontal = spacing),
                    fontSize = 16.sp,
                    color = AppTheme.colors.textPrimary,
                )

                Icon(
                    painter = painterResource(R.drawable.ic_chevron_right_24_small),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp, 24.dp),
                    tint = AppTheme.colors.iconTint,
                )
            }
        }
    }
}
