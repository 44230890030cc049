package com.cytanex.mywaterapp.compose.screens.add_drink.drink_picker

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import com.cytanex.mywaterapp.viewmodel.DrinkOption

/**
 * Draws items[index] as a DrinkCard. Every item must be a DrinkOption, or the cast throws.
 */
internal class DrinkItemContent(
    private val items: List<Any>,
    private val onDrinkClicked: (DrinkOption) -> Unit
) : (LazyGridItemScope, Int, Composer?, Int) -> Unit {
    override operator fun invoke(
        `$this$items`: LazyGridItemScope,
        index: Int,
        composer: Composer?,
        `$changed`: Int
    ) {
        var dirty = `$changed`
        // The Composer is asked only when the caller has not already reported whether the scope or
        // the index changed.
        if (`$changed` and 0xe == 0) {
            dirty = dirty or if (composer!!.changed(`$this$items`)) 4 else 2
        }
        if (`$changed` and 0x70 == 0) {
            dirty = dirty or if (composer!!.changed(index)) 0x20 else 0x10
        }
        // The item is skipped only when nothing is marked changed and the Composer allows
        // skipping.
        if (dirty and 0x2db == 0x92) {
            if (composer!!.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        val option = items[index] as DrinkOption
        val itemDirty = dirty and 0xe
        // Start and end group calls must pair, and nothing returns between them.
        composer!!.startReplaceableGroup(-1339171057)
        val onClickChanged = composer.changedInstance(onDrinkClicked)
        val invalid = (((itemDirty and 0x70) xor 0x30) > 32 && composer.changed(option) ||
            (itemDirty and 0x30) == 32) or onClickChanged
        // Reuse the remembered click action unless the drink or the callback changed
        var onClick = composer.rememberedValue()
        if (invalid || onClick === Composer.Empty) {
            onClick = DrinkClickAction(onDrinkClicked, option)
            composer.updateRememberedValue(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val clickAction = onClick as () -> Unit
        composer.endReplaceableGroup()
        // Only the drink's change bits, moved into place, are passed on to DrinkCard.
        DrinkCard(option, clickAction, composer, (itemDirty shr 3) and 0xe)
    }
}
