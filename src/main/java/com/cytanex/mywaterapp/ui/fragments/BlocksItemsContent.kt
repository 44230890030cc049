/*
 * Supplies a lazy-grid item composable that draws each Digest2022Entity by index. Main items
 * become MainBlock, Regular items become RegularBlock with the forSharing flag, and any other
 * subtype draws nothing. The index must be valid for items.
 */
package com.cytanex.mywaterapp.ui.fragments

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.cytanex.mywaterapp.data.entity.Digest2022Entity
import com.cytanex.mywaterapp.compose.screens.settings.MainBlock
import com.cytanex.mywaterapp.compose.screens.settings.RegularBlock

class BlocksItemsContent(
    private val items: List<Digest2022Entity>,
    private val forSharing: Boolean,
) {
    val content: @Composable LazyGridItemScope.(Int) -> Unit = { index ->
        when (val item = items[index]) {
            is Digest2022Entity.Main -> MainBlock(item)
            is Digest2022Entity.Regular -> RegularBlock(forSharing, item)
            else -> Unit
        }
    }
}
