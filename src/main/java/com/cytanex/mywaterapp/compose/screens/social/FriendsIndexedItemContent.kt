/*
 * Draws one friend row of a lazy list as a card, looking up the row's user by index in the items
 * list: an avatar, a premium badge when the user has one, the name, a progress bar and a chevron.
 * The class stands as a four-argument function of item scope, index, composer and change flags.
 * invoke forwards those arguments to the composable content lambda, cast to that same shape, so
 * the lazy list can call an instance directly as item content. Tapping a row passes its user to
 * onProfileClicked.
 */
package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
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
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.UserImmutable
import com.cytanex.mywaterapp.libui.components.AppText
import com.cytanex.mywaterapp.libui.components.GradientProgressBar
import com.cytanex.mywaterapp.libui.components.NetworkImage
import com.cytanex.mywaterapp.libui.extensions.appClickable
import com.cytanex.mywaterapp.libui.extensions.rememberGradientBrush
import com.cytanex.mywaterapp.libui.theme.AppTheme

/**
 * Each index must be within items and point at a UserImmutable, or composing that row throws on
 * the cast.
 */
@Suppress("FunctionName")
class FriendsIndexedItemContent internal constructor(
    private val items: List<Any?>,
    private val onProfileClicked: (UserImmutable) -> Unit
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {

    /**
     * Each row fills the width with a surfaceSecondary backdrop drawn before the padding, and the
     * card sits inside it. Only the first row's backdrop has 18dp top corners, so the stacked
     * backdrops meet edge to edge below it. Row heights are 72 + 8 + 0 + 8 = 88dp for the first
     * row and 72 + 0 + 0 + 8 = 80dp for the others, which leaves 72dp for the card after padding.
     */
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val user = items[index] as UserImmutable
        val isFirst = index == 0
        val spacing = 8.dp
        // Only the first item gets top padding and rounded top corners
        val topPadding = if (isFirst) spacing else 0.dp
        val bottomPadding = 0.dp
        val topCornerRadius = if (isFirst) 18.dp else bottomPadding
        val shape = RoundedCornerShape(12.dp)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp + topPadding + bottomPadding + spacing)
                .background(
                    AppTheme.colors.surfaceSecondary,
                    RoundedCornerShape(topCornerRadius, topCornerRadius, bottomPadding, bottomPadding)
                )
                .padding(bottom = spacing)
                .padding(PaddingValues(spacing, topPadding, spacing, bottomPadding))
                .clip(shape)
                .background(MaterialTheme.colors.surface, shape)
        ) {
            // The whole card is clickable. Its 8dp top and bottom padding leave 72 - 16 = 56dp of
            // height, exactly the avatar size.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .appClickable(false) { onProfileClicked(user) }
                    .padding(spacing, spacing, 12.dp, spacing),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.size(56.dp)) {
                    // Previews draw a plain circle instead of loading the avatar
                    if (LocalInspectionMode.current) {
                        Box(modifier = Modifier.size(56.dp).background(Color.Gray, CircleShape))
                    } else {
                        // The avatar is clipped to a 56dp circle and cropped to fill it, with a
                        // local drawable resource passed alongside the URL.
                        NetworkImage(
                            user.avatarUrl,
                            Modifier.size(56.dp).clip(CircleShape),
                            null, null, null, null,
                            painterResource(R.drawable.ic_noava_p_friends),
                            ContentScale.Crop
                        )
                    }
                    if (user.havePremium) {
                        // A Color.Unspecified tint draws the badge in its own colours. It is
                        // anchored top-end and shifted 3dp right and 1dp up, so it overlaps the
                        // avatar's edge.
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
                // Weight 1f gives the name and bar all the width left between the avatar and the
                // chevron, with 16dp between them.
                Column(
                    modifier = Modifier.weight(1f).padding(start = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    AppText(
                        fontSize = 16.sp,
                        color = AppTheme.colors.textPrimary,
                        text = user.nameOrLogin
                    )
                    // requiredHeight pins the bar at 4dp even if the column's constraints differ.
                    // Its fill is a two-colour gradient brush over a surfaceSecondary track.
                    GradientProgressBar(
                        0f,
                        Modifier.requiredHeight(4.dp).fillMaxWidth(),
                        rememberGradientBrush(listOf(Color(0xFF4B9CF2), Color(0xFF7CDAFC))),
                        AppTheme.colors.surfaceSecondary
                    )
                }
                // The trailing chevron is 24dp square and tinted with the theme's icon tint.
                Icon(
                    painterResource(R.drawable.ic_chevron_right_24_small),
                    null,
                    Modifier.size(24.dp, 24.dp),
                    AppTheme.colors.iconTint
                )
            }
        }
    }

    // A composable lambda runs as a function that also takes the composer and its change flags.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer?, changed: Int) {
        (content as Function4<LazyItemScope, Int, Composer?, Int, Unit>).invoke(itemScope, index, composer, changed)
    }
}
