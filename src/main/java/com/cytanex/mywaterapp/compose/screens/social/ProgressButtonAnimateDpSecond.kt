package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.animation.core.a1_2
import androidx.compose.animation.core.k1_2
import androidx.compose.animation.core.x_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.n_2

object ProgressButtonAnimateDpSecond : (k1_2, n_2?, Int) -> a1_2 {
    @Composable
    override fun invoke(animation: k1_2, composer: n_2?, changed: Int): a1_2 {
        (composer as i0_2).J0(-575880366)
        // Identical to ProgressButtonAnimateDpFirst, so changing one without the other makes them
        // differ.
        val spec = x_2.B(0.0f, 3, o1.e_2.a(0.1f))
        composer.Q()
        return spec
    }
}
