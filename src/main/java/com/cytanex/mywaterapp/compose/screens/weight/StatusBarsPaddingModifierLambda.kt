package com.cytanex.mywaterapp.compose.screens.weight

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cytanex.mywaterapp.libui.extensions.addPadding

/**
 * Modifier body. It returns the receiver padded by the status bar insets plus the four
 * additional values.
 */
class StatusBarsPaddingModifierLambda(
    private val additionalStart: Float,
    private val additionalTop: Float,
    private val additionalEnd: Float,
    private val additionalBottom: Float
) : @Composable (Modifier) -> Modifier {

    @Composable
    override fun invoke(composed: Modifier): Modifier {
        // Status bar insets widened by the additional paddings
        val padded: Modifier = composed.padding(
                WindowInsets.statusBars.addPadding(
                additionalStart.dp, additionalTop.dp, additionalEnd.dp, additionalBottom.dp).asPaddingValues())
        return padded
    }
}
