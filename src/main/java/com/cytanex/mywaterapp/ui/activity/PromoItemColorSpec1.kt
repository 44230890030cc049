/*
 * Acts as a composable function from a Boolean transition segment to the spec that animates a
 * color change.
 */
package com.cytanex.mywaterapp.ui.activity

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object PromoItemColorSpec1 : @Composable (Transition.Segment<Boolean>) -> FiniteAnimationSpec<Color> {
    @Composable
    override fun invoke(transition: Transition.Segment<Boolean>): FiniteAnimationSpec<Color> {
        // The segment is ignored, so both directions of the change get the same default spring.
        val m = spring<Color>()

        return m
    }
}
