/*
 * Renders one drinking row of a lazy list for a given index. Compose change bits for the scope and
 * the index are merged into a dirty mask, and the composer may skip the row. Otherwise the item is
 * passed to DrinkingListItem with first and last flags and the remove callback.
 */
package com.cytanex.mywaterapp.compose.screens.statistis

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.cytanex.mywaterapp.ui.fragments.statistics.DrinkingItem

class ItemContentLambda(
    private val items: List<Any>,
    private val lastIndex: Int,
    private val onDrinkingRemoveClicked: Function1<DrinkingItem, Unit>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // The composer is asked only when the caller left the scope bits (0xE) empty; 4 marks the
        // scope as changed and 2 as unchanged.
        if (changed and 0xE == 0) {
            dirty = changed or if (composer.changed(scope)) 4 else 2
        }
        // The same applies to the index, whose state sits in bits 0x70.
        if (changed and 0x70 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Skip the item when neither the scope nor the index changed
        if (dirty and 0x2DB == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Every item must be a DrinkingItem, or this cast throws.
        val item = items[index] as DrinkingItem
        // Index 0 gets the first flag, and only index lastIndex gets the last flag.
        DrinkingListItem(
            item,
            index == 0,
            index == lastIndex,
            onDrinkingRemoveClicked,
            composer,
            ((dirty and 0x70 or (dirty and 0x0E)) shr 0x6) and 0xE
        )
    }
}
