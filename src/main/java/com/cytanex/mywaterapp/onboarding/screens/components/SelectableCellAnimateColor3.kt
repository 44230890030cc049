/*
 * Transition spec whose answer never depends on the segment: always a no-argument spring().
 */
package com.cytanex.mywaterapp.onboarding.screens.components

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

internal object SelectableCellAnimateColor3 : @Composable (Transition.Segment<Any?>) -> FiniteAnimationSpec<Any?> {
    @Composable
    override fun invoke(segment: Transition.Segment<Any?>): FiniteAnimationSpec<Any?> = spring()
}
