/*
 * Renders one row of the achievements lazy list, picked from the item list by index. Title items
 * go to HeaderItem. Other list items wrap AchievementCell and the click callback in one content
 * lambda. Plain cells get a grouped, rounded frame. Super cells hand that content to
 * AchievementSuperCell. Items matching none of these types render nothing.
 */
package com.cytanex.mywaterapp.compose.screens.achievements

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
import com.cytanex.mywaterapp.data.entity.ui.achievements.AchievementCell
import com.cytanex.mywaterapp.data.entity.ui.achievements.AchievementCellHeight
import com.cytanex.mywaterapp.data.entity.ui.achievements.AchievementSuperCell
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementCellItem
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementItem
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementListItem
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementSuperCellItem
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementTitleItem
import com.cytanex.mywaterapp.libui.theme.AppTheme

/**
 * onAchievementClicked is passed to AchievementCell unchanged.
 */
internal class AchievementItemContent(
    private val items: List<AchievementItem>,
    private val onAchievementClicked: (Int) -> Unit
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // index must lie in 0 until items.size, or List.get throws IndexOutOfBoundsException.
        val item = items[index]
        if (item is AchievementTitleItem) {
            HeaderItem(item)
        } else if (item is AchievementListItem) {
            // Both the cell and super-cell branches show this same lambda.
            val content: @Composable BoxScope.() -> Unit = {
                AchievementCell(item, onAchievementClicked)
            }
            if (item is AchievementCellItem) {
                // Cells of one group share a rounded background: the first cell rounds the top, the last the bottom
                val isSingle = item.isFirst && item.isLast
                val horizontalPadding = 8.dp
                // The cells after the first get only 1dp on top, so a thin line of the frame
                // colour shows between neighbours. A middle cell has top 1dp and bottom 0dp.
                val topPadding = if (isSingle || item.isFirst) horizontalPadding else 1.dp
                val bottomPadding = if (isSingle || item.isLast) horizontalPadding else 0.dp
                val padding = PaddingValues(
                    start = horizontalPadding,
                    top = topPadding,
                    end = horizontalPadding,
                    bottom = bottomPadding
                )
                val outerTopRadius = if (isSingle || item.isFirst) 18.dp else 0.dp
                val outerBottomRadius = if (isSingle || item.isLast) 18.dp else 0.dp
                // Padding is added to the height so the inner area stays at AchievementCellHeight.
                // A single cell is 16dp taller and a middle cell 1dp taller.
                val height = AchievementCellHeight + topPadding + bottomPadding
                val innerTopRadius = if (isSingle || item.isFirst) 12.dp else 0.dp
                val innerBottomRadius = if (isSingle || item.isLast) 12.dp else 0.dp
                val shape = RoundedCornerShape(innerTopRadius, innerTopRadius, innerBottomRadius, innerBottomRadius)
                val backgroundColor = AppTheme.colors.cellBackground
                // Modifier order matters here. The frame colour fills the whole box with the outer
                // shape, then the padding insets the content, then the clip and the surface
                // background apply only inside, leaving an 8dp frame at the sides.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height)
                        .background(
                            backgroundColor,
                            RoundedCornerShape(outerTopRadius, outerTopRadius, outerBottomRadius, outerBottomRadius)
                        )
                        .padding(padding)
                        .clip(shape)
                        .background(MaterialTheme.colors.surface, shape)
                ) {
                    content()
                }
            } else if (item is AchievementSuperCellItem) {
                // Super cells skip this framing, and their layout is left to AchievementSuperCell.
                AchievementSuperCell(content)
            }
        }
    }
}
