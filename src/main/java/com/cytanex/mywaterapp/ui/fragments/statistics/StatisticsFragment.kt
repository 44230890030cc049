/*
 * Hosts the statistics screen: a toolbar and a scrollable tab strip above a ViewPager2 whose pages
 * come from StatisticsPagerAdapter, with TabLayoutMediator keeping tabs and pages in step.
 * viewPager and screensAdapter are lateinit fields assigned only in createView, so onViewCreated
 * depends on that having run first. Tab selection is forwarded to the pager adapter and logged for
 * analytics, and for the first two tabs it is saved in preferences so restoreCurrentPage can
 * reopen that page after the first layout. Every resume or reload restarts statistics listening
 * and logs a StatisticsShown event.
 */
package com.cytanex.mywaterapp.ui.fragments.statistics

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.doOnLayout
import androidx.core.view.updatePaddingRelative
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.entries.StatisticsEntry
import com.cytanex.libanalytics.Analytics
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.PremiumFeatureOpened
import com.cytanex.mywaterapp.other.StatisticsShown
import com.cytanex.mywaterapp.other.extensions.addTabSelectionListener
import com.cytanex.mywaterapp.other.extensions.setTypefaceMedium
import com.cytanex.mywaterapp.other.extensions.logDebug
import com.cytanex.mywaterapp.other.extensions.getColor
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.ui.fragments.statistics.tabs.StatisticsTabsHost
import com.cytanex.mywaterapp.view.WaterToolbar
import com.cytanex.mywaterapp.viewmodel.StatisticsViewModel
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx

class StatisticsFragment() : BaseFragment(null), StatisticsTabsHost {

    /**
     * Scoped to the activity, so every fragment in that activity using activityViewModels for this
     * type gets the same instance.
     */
    private val viewModel by activityViewModels<StatisticsViewModel>()

    private lateinit var viewPager: ViewPager2

    private lateinit var screensAdapter: StatisticsPagerAdapter

    /**
     * Repeats exactly what onResume does, so startListeningStatistics can be called several times
     * in a row.
     */
    override fun onReload() {
        viewModel.startListeningStatistics()
        AnalyticsTracker.logEvent(StatisticsShown)
    }

    override fun onResume() {
        super.onResume()
        viewModel.startListeningStatistics()
        AnalyticsTracker.logEvent(StatisticsShown)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deferred until the pager has been laid out, so the saved page is applied once pages can
        // be positioned; this runs on every view creation.
        viewPager.doOnLayout {
            restoreCurrentPage()
        }
    }

    override fun createView(): LinearLayout {
        return LinearLayout(requireContext()).apply {
            // The hex literal exceeds Int.MAX_VALUE, so it is a Long, and toInt turns it into the
            // signed ARGB int that setBackgroundColor takes.
            setBackgroundColor(0xFFE8F8FF.toInt())
            orientation = LinearLayout.VERTICAL
            val fragmentManager = childFragmentManager
            val lifecycle = viewLifecycleOwner.lifecycle
            // The child fragment manager and the view lifecycle tie the page fragments to this
            // fragment's view rather than to the activity.
            screensAdapter = StatisticsPagerAdapter(fragmentManager, lifecycle, this@StatisticsFragment)
            viewPager = ViewPager2(requireContext()).apply {
                // Keeps one page on each side of the current one created while off screen.
                offscreenPageLimit = 1
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = screensAdapter
            }
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                WaterToolbar(context).also {
                    val toolbarParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    it.configure {
                        it.toolbarTitle = context.getString(R.string.statistics)
                    }
                    addView(it, toolbarParams)
                }
                TabLayout(context).apply {
                    clipToPadding = false
                    // The 16dp side padding combined with clipToPadding false lets scrolled tabs
                    // draw into the padding instead of being cut off at its edge.
                    updatePaddingRelative(dpToPx(16), paddingTop, dpToPx(16), paddingBottom)
                    setBackgroundColor(getColor(R.color.dark))
                    tabMode = TabLayout.MODE_SCROLLABLE
                    setSelectedTabIndicatorColor(getColor(R.color.statistics_tab_indicator_background))
                    tabRippleColor = null
                    // A centred indicator 34dp tall inside the 48dp strip sits behind the tab
                    // label rather than under it.
                    setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_CENTER)
                    setSelectedTabIndicator(R.drawable.statistics_tabs_indicator)
                    setSelectedTabIndicatorHeight(dpToPx(34))
                    setTabTextColors(
                        getColor(R.color.dark_grey),
                        getColor(R.color.white)
                    )
                    val tabsLifecycle = viewLifecycleOwner.lifecycle
                    val pagerAdapter = screensAdapter
                    // Bound to the view lifecycle; a selection goes through onTabSelected, while a
                    // reselection goes straight to the pager adapter.
                    addTabSelectionListener(tabsLifecycle, {
                        onTabSelected(it)
                    }, {
                        pagerAdapter.onPageReselected(it)
                    })
                }.also {
                    val tabsParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, dpToPx(48))
                    addView(it, tabsParams)

                    // Each tab's label comes from Tab.values()[position], so pager positions map
                    // to Tab entries in declaration order.
                    val mediator = TabLayoutMediator(it, viewPager) { tab, position ->
                        val textView = AppCompatTextView(requireContext())
                            .apply {
                                setTypefaceMedium()
                                setTextColor(
                                    ColorStateList(
                                        arrayOf(
                                            intArrayOf(android.R.attr.state_selected),
                                            intArrayOf(-android.R.attr.state_selected)
                                        ),
                                        intArrayOf(
                                            getColor(R.color.white),
                                            getColor(R.color.dark_grey)
                                        )
                                    )
                                )
                                textSize = 16f
                                text = getString(Tab.values()[position].titleRes)
                            }
                        logDebug(message = "Tab selected: $position")
                        tab.customView = textView
                    }
                    // Links the tabs to the pager so that changing either one updates the other.
                    mediator.attach()
                }
            }.also {
                addView(it, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT))
            }
            addView(viewPager, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, 1f))
        }
    }

    private fun onTabSelected(position: Int) {
        // Positions 0 and 1 are treated as free pages, and anything from 2 upward logs a
        // premium-feature event and is not saved. For example, leaving on page 3 restores
        // whichever of pages 0 or 1 was saved last.
        if (position > 1)
            AnalyticsTracker.logEvent(PremiumFeatureOpened(Analytics.PremiumEvent.Feature.DetailedStats))
        screensAdapter.onPageSelected(position)
        if (position <= 1)
            AppPreferences.getWaterPrefs().lastPageInStats = position
    }

    /**
     * Applies the saved index without animation and returns it; onTabSelected writes only 0 or 1
     * to this preference.
     */
    private fun restoreCurrentPage() =
        AppPreferences.getWaterPrefs().lastPageInStats.also {
            viewPager.setCurrentItem(it, false)
        }

    override fun selectDrinksTab() {
        // Moving the pager to index 2 also selects tab 2 through the mediator, so onTabSelected
        // runs and logs the premium event. The period is then reset to the last seven days on
        // every call.
        val position = 2
        viewPager.setCurrentItem(position, true)
        viewModel.selectPeriod(StatisticsEntry.Drinks.Period.Default.Last7Days)
    }
}
