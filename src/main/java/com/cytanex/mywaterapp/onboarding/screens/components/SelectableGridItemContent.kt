/*
 * Turns a per-item cell lambda into a lazy-grid content callback that takes an index.
 */
package com.cytanex.mywaterapp.onboarding.screens.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class SelectableGridItemContent(
    private val items: List<Any?>,
    private val cell: @Composable SelectableGridScope.(Any?) -> Unit,
    private val scope: SelectableGridScope,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // The index must be within items; itemScope is unused.
        val item = items[index]
        // The cell runs with the stored scope as its receiver.
        cell(scope, item)
    }
}
