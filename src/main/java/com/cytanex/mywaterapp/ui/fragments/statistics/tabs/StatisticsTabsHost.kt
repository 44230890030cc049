package com.cytanex.mywaterapp.ui.fragments.statistics.tabs

/**
 * The screen holding the statistics tabs: shown again, or asked to open the drinks tab.
 */
interface StatisticsTabsHost {
    fun onReload()

    fun selectDrinksTab()
}

/**
 * Whether a tab's statistics are open to the user or wait for premium.
 */
enum class StatisticsTabState { Open, NeedPremium }
