/*
 * Shows preset volumes as a grid of outlined buttons and reports the clicked VolumeOption to the
 * caller, which owns whatever the click changes. VolumesGridItemContent draws each cell from the
 * list and the callback.
 */
package com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cytanex.mywaterapp.viewmodel.VolumeOption

/**
 * The preset volumes, four a row; a click puts the volume into the field.
 */
@Composable
fun VolumesGrid(volumes: List<VolumeOption>, onVolumeClicked: (VolumeOption) -> Unit, modifier: Modifier) {
    val content = VolumesGridItemContent(volumes, onVolumeClicked)
    // Four columns, so ten volumes make rows of 4, 4 and 2. Past 240dp of height the grid scrolls
    // inside its bounds.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = modifier.heightIn(max = 240.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Keys are positions, so a cell keeps its state by its place in the list, not by its
        // volume; every cell spans one column.
        items(
            count = volumes.size,
            key = VolumesGridKeyFunction({ index, _ -> index }, volumes),
            span = VolumesGridSpanFunction({ _, _ -> GridItemSpan(1) }, volumes),
            contentType = VolumesGridContentTypeFunction(volumes),
            // Called directly: a class's composable invoke is not reached through the function type.
            itemContent = { index -> content(this, index) },
        )
    }
}

@Composable
fun VolumeOptionItem(modifier: Modifier, option: VolumeOption, onClicked: (VolumeOption) -> Unit) {
    // A click sends this option back unchanged; the 1dp border and the text use fixed colours.
    OutlinedButton(
        onClick = { onClicked(option) },
        modifier = modifier,
        border = BorderStroke(1.dp, Color(0xFF51B5EB)),
        contentPadding = PaddingValues(4.dp),
    ) {
        Text(option.text, color = Color(0xFF263238))
    }
}
