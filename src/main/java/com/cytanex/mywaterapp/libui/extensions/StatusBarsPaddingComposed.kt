/*
 * Pads content by the status bar insets plus fixed extra space per side, shaped like
 * navigationBarsPadding.
 */
package com.cytanex.mywaterapp.libui.extensions

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * With all extras at 0.dp only the inset remains; a 24.dp status bar with additionalTop 8.dp
 * yields 32.dp top padding.
 */
fun Modifier.statusBarsPadding(
    additionalStart: Dp = 0.dp,
    additionalTop: Dp = 0.dp,
    additionalEnd: Dp = 0.dp,
    additionalBottom: Dp = 0.dp
) = composed {
    // Extras join the insets before conversion, and asPaddingValues needs composition, hence
    // composed.
    padding(
        WindowInsets.statusBars
            .addPadding(
                additionalStart,
                additionalTop,
                additionalEnd,
                additionalBottom
            )
            .asPaddingValues()
    )
}
