/*
 * Settings list item base type, with cell positions within a block.
 */
package com.cytanex.mywaterapp.compose.screens.settings

sealed class SettingItem {

    object Cell {
        enum class BlockType {
            Single, Top, Middle, Bottom
        }
    }
}
