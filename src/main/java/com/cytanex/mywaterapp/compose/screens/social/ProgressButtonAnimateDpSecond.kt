/*
 * Gives a Dp transition the spring spec with Dp's visibility threshold and ignores the segment.
 * Its result matches ProgressButtonAnimateDpFirst, so changing one without the other makes the two
 * animations differ.
 */
package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object ProgressButtonAnimateDpSecond : @Composable (Transition.Segment<*>) -> FiniteAnimationSpec<Dp> {
    @Composable
    override fun invoke(animation: Transition.Segment<*>): FiniteAnimationSpec<Dp> {
        val spec = spring(visibilityThreshold = Dp.VisibilityThreshold)
        return spec
    }
}
