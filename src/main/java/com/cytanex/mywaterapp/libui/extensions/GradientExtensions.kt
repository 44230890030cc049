@file:JvmName("GradientExtensions")

package com.cytanex.mywaterapp.libui.extensions

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.only
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * These insets widened by fixed amounts on each side, e.g. the status bar plus 60dp on top.
 */
fun WindowInsets.addPadding(
    start: Dp = 0.dp,
    top: Dp = 0.dp,
    end: Dp = 0.dp,
    bottom: Dp = 0.dp
): WindowInsets = add(
    WindowInsets(top = top, bottom = bottom)
        .add(WindowInsets(left = start, right = start).only(WindowInsetsSides.Start))
        .add(WindowInsets(left = end, right = end).only(WindowInsetsSides.End))
)

