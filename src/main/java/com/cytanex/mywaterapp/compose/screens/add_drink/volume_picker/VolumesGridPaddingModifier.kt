/*
 * Applies padding equal to the navigation bar insets plus a fixed dp amount per side to the given
 * modifier.
 */
package com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cytanex.mywaterapp.libui.extensions.addPadding

internal class VolumesGridPaddingModifier(
    private val additionalStart: Float,
    private val additionalTop: Float,
    private val additionalEnd: Float,
    private val additionalBottom: Float
) : @Composable (Modifier) -> Modifier {
    @Composable
    override operator fun invoke(
        composed: Modifier,
    ): Modifier {
        // addPadding gets the extra amounts in start, top, end, bottom order, each Float turned
        // into dp (for example 4f into 4.dp); asPaddingValues then converts the insets to
        // PaddingValues using the composition's density.
        val paddedModifier = composed.padding(
            WindowInsets.navigationBars.addPadding(
                    additionalStart.dp,
                    additionalTop.dp,
                    additionalEnd.dp,
                    additionalBottom.dp
                ).asPaddingValues()
        )
        return paddedModifier
    }
}
