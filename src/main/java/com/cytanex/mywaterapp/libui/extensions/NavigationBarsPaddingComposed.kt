/*
 * Pads content by the navigation bar insets plus fixed extra space on each side, built as one
 * padding modifier inside composed.
 */
package com.cytanex.mywaterapp.libui.extensions

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * With the 0.dp defaults only the inset remains; a 48.dp bar with additionalBottom 16.dp gives
 * 64.dp bottom padding.
 */
fun Modifier.navigationBarsPadding(
    additionalStart: Dp = 0.dp,
    additionalTop: Dp = 0.dp,
    additionalEnd: Dp = 0.dp,
    additionalBottom: Dp = 0.dp
) = composed {
    // The extras are summed with the insets before asPaddingValues, which must run in composition.
    padding(
        WindowInsets.navigationBars
            .addPadding(
                additionalStart,
                additionalTop,
                additionalEnd,
                additionalBottom
            )
            .asPaddingValues()
    )
}
