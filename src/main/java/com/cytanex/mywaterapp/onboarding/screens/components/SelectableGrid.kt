package com.cytanex.mywaterapp.onboarding.screens.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * What a cell of a SelectableGrid knows of its item: whether it is selected, and how to select it.
 */
class SelectableGridScope(
    private val selected: Set<Any?>,
    private val onSelect: (Any?) -> Unit,
) {
    fun isSelected(item: Any?): Boolean = item in selected

    fun select(item: Any?) = onSelect(item)
}

/**
 * The items in a grid of the given columns, each drawn by cell; the selection is the caller's.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T> SelectableGrid(
    items: List<T>,
    selected: Set<T>,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
    columns: Int = 1,
    cell: @Composable SelectableGridScope.(T) -> Unit,
) {
    val scope = SelectableGridScope(selected as Set<Any?>) { onSelect(it as T) }
    val gridItems = items as List<Any?>
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(
            count = gridItems.size,
            key = SelectableGridItemKeyAt({ item -> gridItems.indexOf(item) }, gridItems),
            span = SelectableGridItemSpanAt({ GridItemSpan(1) }, gridItems),
            contentType = SelectableGridItemContentTypeAt(SelectableGridNullKey, gridItems),
            itemContent = { index -> scope.cell(items[index]) },
        )
    }
}
