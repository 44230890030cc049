/*
 * Adapts a span lambda that also takes the item to the grid's span signature. It looks up
 * items[index] and calls the lambda with the grid's span scope as receiver.
 */
package com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Lazy grid `span = { index -> span(this, index, items[index]) }` function type. */
class VolumesGridSpanFunction(
    private val span: LazyGridItemSpanScope.(index: Int, item: Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = scope.span(index, items[index])
}
