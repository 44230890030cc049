/*
 * Builds padding from the system bar insets, combined through addPadding with four extra per-side
 * amounts given as Float dp values.
 */
package com.cytanex.mywaterapp.ui.activity

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cytanex.mywaterapp.libui.extensions.addPadding

class SystemBarsPaddingModifier(
        private val additionalStart: Float,
        private val additionalTop: Float,
        private val additionalEnd: Float,
        private val additionalBottom: Float
) : @Composable (Modifier) -> Modifier {

    @Composable
    override fun invoke(m: Modifier): Modifier {
        // Each Float is converted to dp before addPadding. The resulting insets become
        // PaddingValues and are applied in one padding call.
        val m = m.padding(WindowInsets.systemBars.addPadding(additionalStart.dp, additionalTop.dp, additionalEnd.dp, additionalBottom.dp).asPaddingValues())

        return m
    }
}
