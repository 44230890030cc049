package com.cytanex.mywaterapp.libui.components

import unnamed.ez9
import unnamed.kl1
import unnamed.pa9
import unnamed.rl1
import unnamed.vua

object BiButtonSelectorKtBiButtonAnimateColor1 :
    Function3<vua, kl1?, Int, ez9> {
    override fun invoke(
        receiver: vua,
        composer: kl1?,
        changed: Int,
    ): ez9 {
        // Throws if composer is null or is not an rl1.
        val cmp = composer as rl1
        // The same key is used by BiButtonSelectorKtBiButtonAnimateColor2 and the SelectorCell
        // color objects.
        return pa9.j(cmp, -1457805428, null, 7, false)
    }
}
