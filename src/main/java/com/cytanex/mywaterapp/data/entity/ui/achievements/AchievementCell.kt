/*
 * Draws one achievement row and a framed container that holds one such row, built with Jetpack
 * Compose. AchievementCell fills its 40dp icon slot with the icon once the item is completed, or
 * with a progress ring and its text until then. It shows the title and description beside the slot
 * and reports a tap as item.id. AchievementSuperCell sizes itself from AchievementCellHeight, so
 * that exactly one cell fits inside its gradient frame.
 */
package com.cytanex.mywaterapp.data.entity.ui.achievements

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.libui.extensions.autoMirror
import com.cytanex.mywaterapp.libui.extensions.appClickable
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementListItem

import com.cytanex.mywaterapp.libui.components.AppCircularProgress
import com.cytanex.mywaterapp.libui.components.AppText

import com.cytanex.mywaterapp.libui.theme.LocalAppColors

/**
 * Shared row height, also read by AchievementSuperCell: 62 + 8 + 8 + 16 gives its total height of
 * 94dp.
 */
val AchievementCellHeight = 62.dp

@Composable
fun AchievementCell(
    item: AchievementListItem,
    onClick: ((Int) -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (onClick != null) {
                    // The callback receives only item.id, so the caller must look the item up by
                    // id.
                    Modifier.appClickable(false) { onClick(item.id) }
                } else {
                    // An empty Modifier leaves the chain unchanged, so a cell without onClick gets
                    // no click handling at all.
                    Modifier
                }
            )
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed 40dp slot keeps titles lined up whether it holds the 36dp icon or the progress
        // ring.
        Box(modifier = Modifier.size(40.dp)) {
            if (item.isCompleted) {
                Image(
                    painter = painterResource(item.iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(36.dp)
                )
            } else {
                AppText(
                    Modifier.wrapContentSize(),
                    10.sp,
                    LocalAppColors.current.textSecondary,
                    text = item.progressText
                )
                // Box draws children in order, so the ring is laid on top of the progress text and
                // fills the slot around it.
                AppCircularProgress(
                    item.progress,
                    Modifier.fillMaxSize(),
                    item.color,
                    item.color.copy(alpha = 0.3f),
                    3.dp
                )
            }
        }
        // weight(1f) gives the text column all width left over from the slot and chevron, which
        // pushes the chevron to the row's end.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Center
        ) {
            AppText(
                Modifier.fillMaxWidth(),
                16.sp,
                item.color,
                text = item.title
            )
            AppText(
                Modifier.fillMaxWidth(),
                12.sp,
                LocalAppColors.current.textSecondary,
                text = item.description
            )
        }
        // The chevron is only shown for clickable cells
        if (onClick != null) {
            // A tinted 5.5 by 9dp arrow marking the row as tappable.
            Image(
                painter = painterResource(R.drawable.ic_chevron_right_small),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 5.5.dp, height = 9.dp)
                    .autoMirror(),
                alignment = Alignment.CenterEnd,
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(LocalAppColors.current.textSecondary)
            )
        }
    }
}

@Composable
fun AchievementSuperCell(
    content: @Composable BoxScope.() -> Unit
) {
    val topPadding = 16.dp
    val innerPadding = 8.dp
    val shape = RoundedCornerShape(12.dp)

    // The height is set before any padding, so the outer 16dp top padding becomes a transparent
    // gap. The gradient then fills the remaining 78dp. The 8dp inner padding leaves 62dp, one
    // cell's height, for content. The gradient shows as an 8dp ring around a 12dp-rounded area
    // filled with the theme background.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            // Room for one cell plus the inner and top paddings
            .height(AchievementCellHeight + innerPadding + innerPadding + topPadding)
            .padding(top = topPadding)
            .background(
                Brush.linearGradient(
                    listOf(
                        Color(0xFF4B9CF2),
                        Color(0xFF7CDAFC)
                    )
                ),
                RoundedCornerShape(18.dp)
            )
            .padding(PaddingValues(innerPadding))
            .clip(shape)
            .background(MaterialTheme.colors.background, shape),
        contentAlignment = Alignment.Center,
        content = content
    )
}
