package com.cytanex.mywaterapp.compose.screens.weight

import androidx.compose.runtime.i0_2
import cd.q_2
import com.cytanex.mywaterapp.libui.extensions.GradientExtensions
import e0.r
import kotlin.jvm.internal.Lambda

/**
 * Three-argument modifier body. It returns the receiver padded by the insets from c_2.o plus the
 * four additional values.
 */
class StatusBarsPaddingModifierLambda(
    private val additionalStart: Float,
    private val additionalTop: Float,
    private val additionalEnd: Float,
    private val additionalBottom: Float
) : Lambda<Any?>(3), q_2 {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        return invoke(o as r, o1 as androidx.compose.runtime.n_2?, (o2 as Number).toInt())
    }

    fun invoke(composed: r, composer: androidx.compose.runtime.n_2?, changedFlags: Int): r {
        val composerImpl = composer as i0_2
        // Opened here and matched by the Q() just before the return.
        composerImpl.J0(1923136437)
        // Status bar insets widened by the additional paddings
        val padded: r = androidx.compose.foundation.layout.c_2.w(composed,
                androidx.compose.foundation.layout.c_2.i(GradientExtensions.plusPadding(androidx.compose.foundation.layout.c_2.o(composerImpl),
                additionalStart, additionalTop, additionalEnd, additionalBottom), composerImpl))
        composerImpl.Q()
        return padded
    }
}
