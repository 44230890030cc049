package com.cytanex.mywaterapp.libui.components

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

/**
 * The default spring for every float transition; the segment is ignored.
 */
object SelectorGroupScopeImplSelectorCellAnimateFloat1 :
    @Composable (Transition.Segment<Any?>) -> FiniteAnimationSpec<Any?> {
    @Composable
    override fun invoke(
        receiver: Transition.Segment<Any?>,
    ): FiniteAnimationSpec<Any?> = spring()
}
