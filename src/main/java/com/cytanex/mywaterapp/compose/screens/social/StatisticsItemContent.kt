/*
 * Draws one statistics row by index as a fixed 76dp card. The outer section-coloured shape rounds
 * its top only on the first row and its bottom only on the last. A gap below every row except the
 * last separates the cards. The row's item comes from items, while the last-row test uses
 * statistics.
 */
package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import com.cytanex.mywaterapp.data.entity.ui.StatisticEntry
import com.cytanex.mywaterapp.libui.theme.LocalAppColors

class StatisticsItemContent(
    private val items: List<StatisticEntry>,
    private val statistics: List<StatisticEntry>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val rowHeight = 76.dp
        val isFirst = index == 0
        // With an empty statistics list, lastIndex is -1, so no row counts as last.
        val isLast = index == statistics.lastIndex
        val size = 8.dp
        val cornerSize = 18.dp
        val isSingle = isFirst && isLast
        val topPadding = if (isSingle || isFirst) size else 0.dp
        val bottomPadding = if (isSingle || isLast) size else 0.dp
        val paddingValues = PaddingValues(start = size, top = topPadding, end = size, bottom = bottomPadding)
        val topCorner = if (isSingle || isFirst) cornerSize else 0.dp
        val bottomCorner = if (isSingle || isLast) cornerSize else 0.dp
        // Gap between consecutive rows; the last row has none.
        val rowSpacing = if (isLast) 0.dp else size
        // For three rows: first is 76+8+0+8 = 92dp, middle is 76+0+0+8 = 84dp, last is 76+0+8+0 =
        // 84dp.
        val finalHeight = rowHeight + topPadding + bottomPadding + rowSpacing
        val surface = RoundedCornerShape(12.dp)
        val containerColor = LocalAppColors.current.sectionBackground
        // The spacing padding comes after the outer background, so the gap shows section colour.
        // The 12dp surface shape is the same on every row.
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(finalHeight)
                .background(containerColor, RoundedCornerShape(topCorner, topCorner, bottomCorner, bottomCorner))
                .padding(bottom = rowSpacing)
                .padding(paddingValues)
                .clip(surface)
                .background(MaterialTheme.colors.surface, surface)
        ) {
            StatisticsCell(item)
        }
    }
}
