/*
 * Stateless object usable where a composable function from segment to finite animation spec is
 * expected; it always answers with spring().
 */
package com.cytanex.mywaterapp.onboarding.screens

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

/** Float-спринг по умолчанию для gender-кнопки. */
internal object GenderButtonAnimateFloat2 : @Composable (Transition.Segment<Any?>) -> FiniteAnimationSpec<Any?> {
    /**
     * Called per segment, yet it returns an equivalent default spring each time.
     */
    @Composable
    override fun invoke(segment: Transition.Segment<Any?>): FiniteAnimationSpec<Any?> = spring()
}
