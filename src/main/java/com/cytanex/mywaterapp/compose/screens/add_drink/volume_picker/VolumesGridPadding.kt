/*
 * Builds the volume grid's modifier from a composed VolumesGridPaddingModifier, then consumes the
 * navigation bar insets and adds IME padding.
 */
package com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

internal class VolumesGridPadding(
    private val additionalTop: Float,
    private val additionalBottom: Float,
    private val additionalStart: Float,
    private val additionalEnd: Float
) : @Composable (Modifier) -> Modifier {
    @Composable
    override operator fun invoke(
        composed: Modifier,
    ): Modifier {
        val paddedModifier = Modifier.composed {
            // Values arrive as top, bottom, start, end and are forwarded as start, top, end,
            // bottom, the order VolumesGridPaddingModifier declares.
            VolumesGridPaddingModifier(
                additionalStart,
                additionalTop,
                additionalEnd,
                additionalBottom
            ).invoke(this)
        }
        // Marking navigation bar insets consumed keeps nested inset modifiers from padding for
        // them twice; imePadding adds space for the keyboard on top.
        val result = paddedModifier.consumeWindowInsets(WindowInsets.navigationBars).imePadding()
        return result
    }
}
