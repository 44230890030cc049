package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.n_2
import com.cytanex.mywaterapp.libui.extensions.additionalInsets

/**
 * The four extras go to additionalInsets in start, top, end, bottom order. Swapping them moves
 * padding to the wrong side.
 */
class FindFriendsNavigationBarsPadding(private val additionalStart: Float, private val additionalTop: Float, private val additionalEnd: Float, private val additionalBottom: Float) : (e0.r, n_2?, Int) -> e0.r {
    @Composable
    override fun invoke(modifier: e0.r, composer: n_2?, changed: Int): e0.r {
        (composer as i0_2).J0(763662679)
        // Navigation bar insets grown by the additional paddings, applied as padding.
        val padded = c_2.w(
            modifier,
            c_2.i(additionalInsets(c_2.m(composer), additionalStart, additionalTop, additionalEnd, additionalBottom), composer)
        )
        composer.Q()
        return padded
    }
}
