package com.cytanex.mywaterapp.ui.activity

import androidx.compose.animation.core.a1_2
import androidx.compose.animation.core.k1_2
import androidx.compose.animation.core.x_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/**
 * Ignores the transition, so both Boolean directions animate the color with the same spec.
 */
object PromoItemColorSpec2 : (k1_2<Boolean>, Composer?, Int) -> a1_2<Color> {
    @Composable
    override fun invoke(transition: k1_2<Boolean>, composer: Composer?, i: Int): a1_2<Color> {
        // Each start of a replaceable group must be closed by endReplaceableGroup before the
        // return.
        composer!!.startReplaceableGroup(-1457805428)

        val m = x_2.B<Color>(0f, 7, null)

        composer.endReplaceableGroup()

        return m
    }
}
