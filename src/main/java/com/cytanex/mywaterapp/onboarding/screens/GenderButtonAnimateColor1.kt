/*
 * Singleton transition spec: for any segment it returns the same default spring, whatever the
 * initial and target states.
 */
package com.cytanex.mywaterapp.onboarding.screens

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

/** Колор-спринг по умолчанию для цвета gender-кнопки. */
internal object GenderButtonAnimateColor1 : @Composable (Transition.Segment<Any?>) -> FiniteAnimationSpec<Any?> {
    /**
     * The segment is unused, and spring() takes its default damping and stiffness.
     */
    @Composable
    override fun invoke(segment: Transition.Segment<Any?>): FiniteAnimationSpec<Any?> = spring()
}
