package com.cytanex.mywaterapp.ui

import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.other.navigation.screens.NavigationTab
import com.cytanex.mywaterapp.other.SettingsScreen
import com.cytanex.mywaterapp.ui.statistics.StatisticsActivity
import com.cytanex.mywaterapp.view.WaterBottomNavigation.Tab
import kotlin.NoWhenBranchMatchedException

// Returns whether the tapped tab stays selected
internal class NavigationTabHandler(private val activity: MainActivity) : (Tab) -> Boolean {
    /**
     * Tabs are matched by ordinal, so reordering Tab changes which action each tap runs.
     */
    override fun invoke(tab: Tab): Boolean = tab.let {
        androidx.constraintlayout.motion.widget.a.X1(activity, when (it.ordinal) {
            0 -> AppPreferences.getWaterPrefs().appStyle.toNavigationTab()
            1 -> NavigationTab.WeightTab
            // Tabs 2 to 4 show the dialog, act on SettingsScreen or start statistics, then return
            // false so the tapped tab is not kept selected.
            2 -> return false.also { activity.dialog.apply { ownerActivity = activity }.show() }
            3 -> return false.also {
                androidx.constraintlayout.motion.widget.a.X1(activity, SettingsScreen, null, 0, 6)
            }
            4 -> return false.also { activity.startActivityWithParams<StatisticsActivity>() }
            5 -> NavigationTab.ProfileTab
            else -> throw NoWhenBranchMatchedException()
        }, null, 0, 6)
        true
    }
}
