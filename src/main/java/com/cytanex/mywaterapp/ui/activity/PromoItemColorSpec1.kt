package com.cytanex.mywaterapp.ui.activity

import androidx.compose.animation.core.a1_2
import androidx.compose.animation.core.k1_2
import androidx.compose.animation.core.x_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/**
 * The transition argument is never read, so every state change of the Boolean transition gets the
 * same color spec.
 */
object PromoItemColorSpec1 : (k1_2<Boolean>, Composer?, Int) -> a1_2<Color> {
    @Composable
    override fun invoke(transition: k1_2<Boolean>, composer: Composer?, i: Int): a1_2<Color> {
        // Each start of a replaceable group needs the matching end before the return.
        composer!!.startReplaceableGroup(-1457805428)

        val m = x_2.B<Color>(0f, 7, null)

        composer.endReplaceableGroup()

        return m
    }
}
