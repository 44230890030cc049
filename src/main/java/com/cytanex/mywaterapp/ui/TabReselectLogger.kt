/*
 * A function object that accepts a bottom navigation tab and does nothing with it.
 */
package com.cytanex.mywaterapp.ui

import com.cytanex.mywaterapp.view.WaterBottomNavigation

internal object TabReselectLogger: (WaterBottomNavigation.Tab) -> Unit {
    override fun invoke(tab: WaterBottomNavigation.Tab) {
    }
}
