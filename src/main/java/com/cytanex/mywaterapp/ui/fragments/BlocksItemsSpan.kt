/*
 * Adapts a per-item span function to the index-based form a lazy grid expects, passing the span
 * scope through and looking up items[index].
 */
package com.cytanex.mywaterapp.ui.fragments

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class BlocksItemsSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan by { gridItemSpanScope: LazyGridItemSpanScope, index: Int ->
    span.invoke(gridItemSpanScope, items[index])
}
