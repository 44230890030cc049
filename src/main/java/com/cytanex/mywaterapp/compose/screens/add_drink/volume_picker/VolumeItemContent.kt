/*
 * Draws one volume picker grid cell as a VolumeOptionItem stretched to the full cell width and
 * wrapped to its content height.
 */
package com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cytanex.mywaterapp.viewmodel.VolumeOption

/**
 * Draws items[index] as a VolumeOptionItem. Every item must be a VolumeOption.
 */
internal class VolumeItemContent(
    private val items: List<Any>,
    private val onVolumeClicked: (VolumeOption) -> Unit
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(
        `$this$items`: LazyGridItemScope,
        index: Int,
    ) {
        val option = items[index] as VolumeOption
        // onVolumeClicked is passed through as is, unlike the drink cells, which wrap their
        // callback in a lambda remembered per option.
        VolumeOptionItem(
            Modifier.wrapContentHeight().fillMaxWidth(),
            option,
            onVolumeClicked,
        )
    }
}
