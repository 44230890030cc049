package com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composer
import com.cytanex.mywaterapp.libui.extensions.GradientExtensions
import e0.r

/**
 * Adds padding, handed on in start, top, end, bottom order.
 */
internal class VolumesGridPaddingModifier(
    private val additionalStart: Float,
    private val additionalTop: Float,
    private val additionalEnd: Float,
    private val additionalBottom: Float
) : (r, Composer?, Int) -> r {
    override operator fun invoke(
        composed: r,
        composer: Composer?,
        `$changed`: Int
    ): r {
        // This group must be closed before returning. The start and end calls pair up around the
        // padding work.
        composer!!.startReplaceableGroup(763662679)
        val paddedModifier = c_2.w(
            composed,
            c_2.i(
                GradientExtensions.addPadding(
                    c_2.m(composer),
                    additionalStart,
                    additionalTop,
                    additionalEnd,
                    additionalBottom
                ),
                composer
            )
        )
        composer.endReplaceableGroup()
        return paddedModifier
    }
}
