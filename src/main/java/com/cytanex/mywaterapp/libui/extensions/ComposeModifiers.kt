package com.cytanex.mywaterapp.libui.extensions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * Clickable with the app's ripple: bounded to the element (a cell), or unbounded around it (an
 * icon).
 */
fun Modifier.appClickable(unboundedRipple: Boolean, onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(bounded = !unboundedRipple),
        onClick = onClick
    )
}

/**
 * Mirrors the element in right-to-left layouts, e.g. a chevron that points to the next screen.
 */
fun Modifier.autoMirror(): Modifier = composed {
    if (LocalLayoutDirection.current == LayoutDirection.Rtl) scale(scaleX = -1f, scaleY = 1f) else this
}

@Composable
fun rememberGradientBrush(colors: List<Color>): Brush = remember(colors) { Brush.horizontalGradient(colors) }
