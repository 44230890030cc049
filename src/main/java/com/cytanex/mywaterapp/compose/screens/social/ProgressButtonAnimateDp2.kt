/*
 * Gives every Dp transition segment the same spring with default damping and stiffness, finishing
 * once the value is within Dp's visibility threshold.
 */
package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object ProgressButtonAnimateDp2 {
    @Composable
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(
        segment: Transition.Segment<*>,
    ): SpringSpec<Dp> = spring(visibilityThreshold = Dp.VisibilityThreshold)
}
