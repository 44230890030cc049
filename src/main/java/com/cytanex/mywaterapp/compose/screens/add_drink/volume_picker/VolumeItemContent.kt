package com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker

import androidx.compose.foundation.layout.w1_2
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import com.cytanex.mywaterapp.viewmodel.VolumeOption
import e0.r

/**
 * Draws items[index] as a VolumeCard. Every item must be a VolumeOption.
 */
internal class VolumeItemContent(
    private val items: List<Any>,
    private val onVolumeClicked: (VolumeOption) -> Unit
) : (LazyGridItemScope, Int, Composer?, Int) -> Unit {
    override operator fun invoke(
        `$this$items`: LazyGridItemScope,
        index: Int,
        composer: Composer?,
        `$changed`: Int
    ) {
        var dirty = `$changed`
        // The Composer is asked only when the caller left the change state of the scope or index
        // unknown.
        if (`$changed` and 0xe == 0) {
            dirty = dirty or if (composer!!.changed(`$this$items`)) 4 else 2
        }
        if (`$changed` and 0x70 == 0) {
            dirty = dirty or if (composer!!.changed(index)) 0x20 else 0x10
        }
        // The item is skipped only when nothing changed and the Composer allows skipping.
        if (dirty and 0x2db == 0x92) {
            if (composer!!.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        val option = items[index] as VolumeOption
        VolumeCard(
            w1_2.f(w1_2.q(r.b)),
            option,
            onVolumeClicked,
            composer,
            ((((dirty and 0x70) or (dirty and 0xe)) shr 3) and 0x70) or 6
        )
    }
}
