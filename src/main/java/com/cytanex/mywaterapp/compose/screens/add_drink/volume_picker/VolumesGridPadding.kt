package com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.i2_2
import androidx.compose.runtime.Composer
import e0.r

/**
 * Takes top, bottom, start, end but passes them on as start, top, end, bottom. Keep both orders in
 * step.
 */
internal class VolumesGridPadding(
    private val additionalTop: Float,
    private val additionalBottom: Float,
    private val additionalStart: Float,
    private val additionalEnd: Float
) : (r, Composer?, Int) -> r {
    override operator fun invoke(
        composed: r,
        composer: Composer?,
        `$changed`: Int
    ): r {
        // Start and end group calls must pair around building the modifier.
        composer!!.startReplaceableGroup(-38534200)
        val paddedModifier = e0.m_2.b(
            r.b,
            VolumesGridPaddingModifier(
                additionalStart,
                additionalTop,
                additionalEnd,
                additionalBottom
            )
        )
        val result = c_2.r(i2_2.a(paddedModifier, c_2.m(composer)))
        composer.endReplaceableGroup()
        return result
    }
}
