package com.cytanex.mywaterapp.libui.extensions

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * systemBars joins the status and navigation bar insets, so one call pads for both; the additional
 * values pass through the same addPadding step.
 */
fun Modifier.systemBarsPadding(
    additionalStart: Dp = 0.dp,
    additionalTop: Dp = 0.dp,
    additionalEnd: Dp = 0.dp,
    additionalBottom: Dp = 0.dp
) = composed {
    padding(
        WindowInsets.systemBars
            .addPadding(
                additionalStart,
                additionalTop,
                additionalEnd,
                additionalBottom
            )
            .asPaddingValues()
    )
}
