/*
 * Renders one row of the achievements lazy list by index. A cell item becomes a fixed-height Box
 * whose outer section-coloured shape and inner rounded surface depend on whether it starts or ends
 * its group. A super-cell item is handed to AchievementSuperCell instead. Both paths share one
 * content lambda that calls AchievementCell with the item, and items is read by position, so index
 * must lie within its bounds.
 */
package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.cytanex.mywaterapp.data.entity.ui.achievements.AchievementCellHeight
import com.cytanex.mywaterapp.data.entity.ui.achievements.AchievementSuperCell
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementCellItem
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementListItem
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementSuperCellItem
import com.cytanex.mywaterapp.libui.theme.LocalAppColors
import com.cytanex.mywaterapp.data.entity.ui.achievements.AchievementCell

class AchievementsItemContent(
    private val items: List<AchievementListItem>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val content: @Composable BoxScope.() -> Unit = { AchievementCell(item) }
        when (item) {
            is AchievementCellItem -> {
                val height = AchievementCellHeight
                val isHalf = item.isFirst
                val isForRight = item.isLast
                val size = 8.dp
                val cornerSize = 18.dp
                // A cell that both starts and ends its group gets the full 8dp padding and
                // rounding at both ends.
                val isSingle = isHalf && isForRight
                // Cells that do not start a section keep a thin gap above them.
                val topPadding = if (isSingle || isHalf) size else 1.dp
                val bottomPadding = if (isSingle || isForRight) size else 0.dp
                val paddingValues = PaddingValues(start = size, top = topPadding, end = size, bottom = bottomPadding)
                val topCorner = if (isSingle || isHalf) cornerSize else 0.dp
                val bottomCorner = if (isSingle || isForRight) cornerSize else 0.dp
                // The Box height adds the padding to the cell height: a middle cell gets
                // AchievementCellHeight + 1dp with square corners, and a single cell gets
                // AchievementCellHeight + 16dp.
                val cellVerticalSize = height + topPadding + bottomPadding
                val topRadius = if (isSingle || isHalf) 12.dp else 0.dp
                val bottomRadius = if (isSingle || isForRight) 12.dp else 0.dp
                val roundedShape = RoundedCornerShape(topRadius, topRadius, bottomRadius, bottomRadius)
                val containerColor = LocalAppColors.current.sectionBackground
                // Modifier order matters here. The section colour is painted on the whole box
                // before padding, so the 8dp inset shows it as a frame. The surface colour is then
                // clipped to the inner rounded shape inside that frame.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(cellVerticalSize)
                        .background(containerColor, RoundedCornerShape(topCorner, topCorner, bottomCorner, bottomCorner))
                        .padding(paddingValues)
                        .clip(roundedShape)
                        .background(MaterialTheme.colors.surface, roundedShape),
                    content = content
                )
            }
            is AchievementSuperCellItem -> {
                // Super cells skip the framed Box; any other list item type reaches the empty
                // branch and emits nothing.
                AchievementSuperCell(content)
            }
            else -> {
            }
        }
    }
}
