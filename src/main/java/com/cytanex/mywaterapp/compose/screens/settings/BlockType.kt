package com.cytanex.mywaterapp.compose.screens.settings

/**
 * Describes the grouping behavior of a cell row.
 */
enum class BlockType {
    /**
     * Reordering these constants changes their ordinal and compareTo results.
     */
    Single,
    Top,
    Middle,
    Bottom
}
