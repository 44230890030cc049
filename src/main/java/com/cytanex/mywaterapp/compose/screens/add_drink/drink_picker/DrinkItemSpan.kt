/*
 * Maps a grid index to a cell span by handing the span scope and the item at that index to the
 * span function.
 */
package com.cytanex.mywaterapp.compose.screens.add_drink.drink_picker

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class DrinkItemSpan(
    private val span: (LazyGridItemSpanScope, Any) -> GridItemSpan,
    private val items: List<Any>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override operator fun invoke(
        lazyGridSpanScope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span(lazyGridSpanScope, items[index])
}
