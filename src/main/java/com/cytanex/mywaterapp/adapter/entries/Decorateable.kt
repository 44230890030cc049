/*
 * Maps an entry's mutable block position to a background drawable, so rows in a group get top,
 * middle, bottom or single-row shapes.
 */
package com.cytanex.mywaterapp.adapter.entries

import androidx.annotation.DrawableRes
import com.cytanex.mywaterapp.R

interface Decorateable {
    var blockType: BlockType

    @DrawableRes
    fun getBackgroundId(): Int = when (blockType) {
        BlockType.Top -> R.drawable.statistics_user_background_top
        BlockType.Middle -> R.drawable.statistics_user_background_middle
        BlockType.Bottom -> R.drawable.statistics_user_background_bottom
        BlockType.Single -> R.drawable.statistics_user_background_single
        // Undefined has no drawable, so calling this before a real position is set throws
        // IllegalStateException.
        BlockType.Undefined -> error("Block type can't be BlockType.Undefined!")
    }

}
