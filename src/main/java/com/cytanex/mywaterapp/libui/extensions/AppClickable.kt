package com.cytanex.mywaterapp.libui.extensions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Clickable, with the ripple shown over the element only when withRipple is set.
 */
fun Modifier.appClickable(withRipple: Boolean = true, onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = if (withRipple) ripple() else null,
        onClick = onClick,
    )
}
