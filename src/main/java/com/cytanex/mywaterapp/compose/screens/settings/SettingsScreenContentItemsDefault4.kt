/*
 * Renders one row of the settings lazy list by index. It looks up the SettingItem at that position
 * and draws it as a profile, header, full-version, cell, social, cell-group or tile composable.
 * The matching click callback is passed down to that composable. A single tile item or any
 * unrecognised kind throws instead of drawing.
 */
package com.cytanex.mywaterapp.compose.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SettingsScreenContentItemsDefault4(
    private val items: List<SettingItem>,
    private val onProfileClicked: () -> Unit,
    private val onFullVersionClicked: () -> Unit,
    private val onCellClicked: (CellScreen) -> Unit,
    private val onSocialClicked: (Any) -> Unit,
    private val onTileClicked: (CellScreen) -> Unit,
) {
    @Composable
    @Suppress("UNUSED_PARAMETER")
    public operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // get throws for an index outside items, so callers must pass indexes within the list.
        val item: SettingItem = items.get(index)
        // Single items are dispatched on their screen: FullVersionScreen and SocialScreen are
        // compared by equality, the others by type.
        if (item is SettingsItemSingle) {
            val screen: Screen = item.screen
            if (screen is ProfileScreen) {
                ProfileCell(screen, onProfileClicked)
            } else if (screen is ProfileHeader) {
                ProfileHeaderCell(screen, onProfileClicked)
            } else if (screen == FullVersionScreen) {
                FullVersionCell(onFullVersionClicked)
            } else if (screen is CellScreen) {
                // A standalone cell gets 16dp of space above it.
                Spacer(Modifier.size(16.dp))
                CellItem(screen, onCellClicked)
            } else if (screen == SocialScreen) {
                SocialCell(onSocialClicked)
            } else if (screen is TileScreen) {
                // Tiles are only shown in pairs
                error("Couldn't be a single tile!")
            } else {
                throw NoWhenBranchMatchedException()
            }
        } else if (item is SettingsItemGroup) {
            // A group gets one 16dp spacer, then its cells back to back in list order.
            Spacer(Modifier.size(16.dp))
            item.cells.forEach { cellScreen ->
                CellItem(cellScreen, onCellClicked)
            }
        } else if (item is SettingsItemTile) {
            // Tiles get a smaller 8dp gap, and their click callback takes a CellScreen.
            Spacer(Modifier.size(8.dp))
            TileItem(item.title, item.value, onTileClicked)
        } else {
            // Any other SettingItem kind throws rather than rendering nothing.
            throw NoWhenBranchMatchedException()
        }
    }
}
