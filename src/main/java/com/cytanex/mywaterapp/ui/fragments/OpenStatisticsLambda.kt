/*
 * Resolves the activity behind the given context and switches it to the statistics tab; nothing
 * happens when getActivityFromContext returns null.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.Context
import com.cytanex.mywaterapp.other.backstack.selectTab
import com.cytanex.mywaterapp.other.extensions.getActivityFromContext
import com.cytanex.mywaterapp.view.WaterBottomNavigation

internal object OpenStatisticsLambda : Function1<Context, Unit> {
    override fun invoke(p1: Context) {
        p1.getActivityFromContext()?.also {
            it.selectTab(WaterBottomNavigation.Tab.STATISTICS)
        }
    }
}
