/*
 * One shared spec for any transition segment: always the default spring, regardless of the from
 * and to states.
 */
package com.cytanex.mywaterapp.onboarding.screens.components

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

/** Спринг по умолчанию для перехода цвета. */
internal object SelectorCellAnimateColor1 : @Composable (Transition.Segment<Any?>) -> FiniteAnimationSpec<Any?> {
    /**
     * The parameterless spring() uses default damping and stiffness.
     */
    @Composable
    override fun invoke(segment: Transition.Segment<Any?>): FiniteAnimationSpec<Any?> = spring()
}
