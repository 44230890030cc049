/*
 * Tab listener for the weight chart that acts only for premium users. Selecting the first tab
 * switches the chart state to the current month and the second to the current year. Reselecting
 * any tab calls goToToday.
 */
package com.cytanex.mywaterapp.ui.fragments

import com.google.android.material.tabs.TabLayout
import com.cytanex.mywaterapp.other.PremiumManager
import org.joda.time.DateTime

class WeightTabListener internal constructor(private val instance: WeightFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
        when (PremiumManager.isPremium()) {
            true -> instance.goToToday(instance)
            else -> {}
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        when (PremiumManager.isPremium()) {
            true -> when (tab.position) {
                // Builds the state from the current time; Joda's monthOfYear counts from 1, so
                // January gives MonthState(year, 1). Positions other than 0 and 1 are ignored.
                0 -> instance.state = ((DateTime(System.currentTimeMillis())).run {
                    WeightFragment.ChartState.DateRangeState.MonthState(this@run.year, this@run.monthOfYear) })
                1 -> instance.state = ((DateTime(System.currentTimeMillis())).run {
                    WeightFragment.ChartState.DateRangeState.YearState(this@run.year) })
                else -> Unit
            }
            else -> Unit
        }
    }
}
