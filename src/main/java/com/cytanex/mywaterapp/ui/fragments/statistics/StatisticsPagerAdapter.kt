package com.cytanex.mywaterapp.ui.fragments.statistics

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.ui.fragments.PlaceholderFragment
import com.cytanex.mywaterapp.ui.fragments.statistics.tabs.DaysStatisticsFragment
import com.cytanex.mywaterapp.ui.fragments.statistics.tabs.DrinksStatisticsFragment
import com.cytanex.mywaterapp.ui.fragments.statistics.tabs.GeneralStatisticsFragment
import com.cytanex.mywaterapp.ui.fragments.statistics.tabs.MonthsStatisticsFragment
import com.cytanex.mywaterapp.ui.fragments.statistics.tabs.StatisticsTabsHost

/**
 * The statistics tabs in pager order; the drinks tab is the third.
 */
enum class Tab(@StringRes val titleRes: Int, val create: () -> Fragment) {
    General(R.string.statistics_tab_general, ::GeneralStatisticsFragment),
    Days(R.string.dailyStat, ::DaysStatisticsFragment),
    Drinks(R.string.statistics_tab_drinks, ::DrinksStatisticsFragment),
    Months(R.string.monthStat, ::MonthsStatisticsFragment)
}

/**
 * One page a tab; for a free user the tabs after the first two are the premium placeholder, as in
 * StatisticsActivity. Leaving the drinks tab clears its selection; a tab tapped again scrolls to
 * its top.
 */
class StatisticsPagerAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val host: StatisticsTabsHost
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = Tab.values().size

    override fun createFragment(position: Int): Fragment =
        if (position > 1 && !PremiumManager.isPremium()) PlaceholderFragment() else Tab.values()[position].create()

    // FragmentStateAdapter tags each page "f" and its item id.
    private fun page(position: Int): Fragment? = fragmentManager.findFragmentByTag("f${getItemId(position)}")

    fun onPageSelected(position: Int) {
        if (position != Tab.Drinks.ordinal) (page(Tab.Drinks.ordinal) as? DrinksStatisticsFragment)?.clearSelection()
    }

    fun onPageReselected(position: Int) {
        (page(position)?.view as? RecyclerView)?.smoothScrollToPosition(0)
    }
}
