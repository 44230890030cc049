package com.cytanex.mywaterapp.ui

import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.other.backstack.Screen.AdviceCardsScreen
import com.cytanex.mywaterapp.other.backstack.Screen.Tab as NavigationTab
import com.cytanex.mywaterapp.other.backstack.navigateTo
import com.cytanex.mywaterapp.ui.statistics.StatisticsActivity
import com.cytanex.mywaterapp.view.WaterBottomNavigation.Tab
import kotlin.NoWhenBranchMatchedException

// Returns whether the tapped tab stays selected
internal class NavigationTabHandler(private val activity: MainActivity) : (Tab) -> Boolean {
    /**
     * Tabs are matched by ordinal, so reordering Tab changes which action each tap runs.
     */
    override fun invoke(tab: Tab): Boolean = tab.let {
        activity.navigateTo(when (it.ordinal) {
            0 -> AppPreferences.getWaterPrefs().appStyle.toNavigationTab()
            1 -> NavigationTab.WeightTab
            // Tabs 2 to 4 show the dialog, act on AdviceCardsScreen or start statistics, then return
            // false so the tapped tab is not kept selected.
            2 -> return false.also { activity.dialog.apply { ownerActivity = activity }.show() }
            3 -> return false.also {
                activity.navigateTo(AdviceCardsScreen)
            }
            4 -> return false.also { activity.startActivityWithParams<StatisticsActivity>() }
            5 -> NavigationTab.SettingsTab
            else -> throw NoWhenBranchMatchedException()
        })
        true
    }
}
