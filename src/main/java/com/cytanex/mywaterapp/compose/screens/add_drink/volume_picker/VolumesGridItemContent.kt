/*
 * Renders one lazy grid cell. It casts the item at the given index to VolumeOption and draws a
 * VolumeOptionItem that fills the cell's width, fits its height to its content and passes clicks
 * to onVolumeClicked.
 */
package com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cytanex.mywaterapp.viewmodel.VolumeOption

/** Lazy grid item content that shows the volume option at the given index. */
class VolumesGridItemContent(
    private val items: List<Any?>,
    private val onVolumeClicked: (VolumeOption) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The cast throws for any item that is not a VolumeOption, so the list given here must
        // hold only volume options.
        val option = items[index] as VolumeOption
        VolumeOptionItem(
            modifier = Modifier.wrapContentHeight().fillMaxWidth(),
            option = option,
            onClicked = onVolumeClicked,
        )
    }
}
