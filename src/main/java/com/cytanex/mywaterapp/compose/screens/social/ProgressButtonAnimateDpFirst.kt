/*
 * Supplies the animation spec for a Dp value of a transition. The segment argument is ignored, and
 * each call builds a new spring with Dp's visibility threshold, so the animated Dp value springs
 * rather than following a fixed-duration curve.
 */
package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object ProgressButtonAnimateDpFirst : @Composable (Transition.Segment<*>) -> FiniteAnimationSpec<Dp> {
    @Composable
    override fun invoke(animation: Transition.Segment<*>): FiniteAnimationSpec<Dp> {
        // The default spring, settling within 0.1dp. ProgressButtonAnimateDpSecond builds the same
        // spec.
        val spec = spring(visibilityThreshold = Dp.VisibilityThreshold)
        return spec
    }
}
