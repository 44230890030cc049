package com.cytanex.mywaterapp.libui.components

import unnamed.ez9
import unnamed.kl1
import unnamed.pa9
import unnamed.rl1
import unnamed.vua

object SelectorGroupScopeImplSelectorCellAnimateFloat1 :
    Function3<vua, kl1?, Int, ez9> {
    override fun invoke(
        receiver: vua,
        composer: kl1?,
        changed: Int,
    ): ez9 {
        // Throws if composer is null or is not an rl1. This key differs from the color objects'
        // key.
        val cmp = composer as rl1
        return pa9.j(cmp, -522164544, null, 7, false)
    }
}
