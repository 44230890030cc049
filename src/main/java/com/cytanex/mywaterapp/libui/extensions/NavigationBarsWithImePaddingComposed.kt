/*
 * Pads for the navigation bar plus extra space, then for the keyboard, without counting the
 * navigation bar twice.
 */
package com.cytanex.mywaterapp.libui.extensions

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.navigationBarsWithImePadding(
    additionalStart: Dp = 0.dp,
    additionalTop: Dp = 0.dp,
    additionalEnd: Dp = 0.dp,
    additionalBottom: Dp = 0.dp
) = composed {
    // Consuming the navigation bar inset first makes imePadding add only the keyboard part above
    // it: a 300.dp keyboard over a 48.dp bar adds 252.dp, for 300.dp in total; swapping the steps
    // would pad the bar twice.
    Modifier
        .navigationBarsPadding(
            additionalTop = additionalTop,
            additionalBottom = additionalBottom,
            additionalStart = additionalStart,
            additionalEnd = additionalEnd
        )
        .consumeWindowInsets(WindowInsets.navigationBars)
        .imePadding()
}
