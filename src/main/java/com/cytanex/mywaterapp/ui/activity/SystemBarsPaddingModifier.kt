package com.cytanex.mywaterapp.ui.activity

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.cytanex.mywaterapp.libui.extensions.addInsets

/**
 * Padding of the system bar insets plus the four extra amounts, one for each side.
 */
class SystemBarsPaddingModifier(
        private val additionalStart: Float,
        private val additionalTop: Float,
        private val additionalEnd: Float,
        private val additionalBottom: Float
) : (Modifier, Composer?, Int) -> Modifier {

    @Composable
    override fun invoke(m: Modifier, composer: Composer?, i: Int): Modifier {
        // Must be paired with endReplaceableGroup before returning, or the composition's group
        // structure is corrupted.
        composer!!.startReplaceableGroup(1345103858)

        val m = c_2.w(m, c_2.i(addInsets(c_2.p(composer), additionalStart, additionalTop, additionalEnd, additionalBottom), composer))

        composer.endReplaceableGroup()

        return m
    }
}
