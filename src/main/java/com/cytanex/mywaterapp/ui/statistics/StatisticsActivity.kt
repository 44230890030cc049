/*
 * Hosts the statistics screen as a four-page pager. The first page shows friends and has an empty
 * title with a custom label view, and the second shows daily statistics. The last two pages show
 * full and monthly statistics for premium users, or placeholders for everyone else. initViews
 * builds the adapter, wires the analytics and tab-label listeners, restores the last page, then
 * sets up the toolbar and ads. onDestroy stores the selected tab for the next visit and empties
 * the day and month statistics caches.
 */
package com.cytanex.mywaterapp.ui.statistics

import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.setTypefaceMedium
import com.cytanex.mywaterapp.repository.DayStatisticsCache
import com.cytanex.mywaterapp.repository.MonthStatisticsCache
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import com.cytanex.mywaterapp.ui.fragments.PlaceholderFragment
import com.google.android.gms.ads.AdRequest

class StatisticsActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_statistics

    private val viewPager: ViewPager by lazy { findViewById<ViewPager>(R.id.viewPager) }
    private val tabLayout: TabLayout by lazy { findViewById<TabLayout>(R.id.tabLayout) }

    override fun initViews() {
        // With four pages, a limit of four keeps every page alive once it is created rather than
        // destroying pages that scroll away.
        viewPager.offscreenPageLimit = 4
        viewPager.adapter = PagerAdapter(supportFragmentManager).apply {
            addFragment(FriendsStatisticsFragment(), "")
            addFragment(StatisticsFragment(), resources.getString(R.string.dailyStat))

            // Premium status is read once, when the pages are built, so a change takes effect only
            // when the screen is recreated.
            if (PremiumManager.isPremium()) {
                addFragment(StatisticsListFragment(), resources.getString(R.string.allStat))
                addFragment(MonthStatsFragment(), resources.getString(R.string.monthStat))
            } else {
                addFragment(PlaceholderFragment(), resources.getString(R.string.allStat))
                addFragment(PlaceholderFragment(), resources.getString(R.string.monthStat))
            }

        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Fires for every page except the first, including the daily page, each time that
                // page is selected.
                if (position > 0) {
                    AnalyticsTracker.track(
                        "wantToUsePremiumFeature",
                        Pair("feature", "detailedStats")
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        //TabLayout
        tabLayout.setupWithViewPager(viewPager)
        // Two separate label views take turns as the first tab's custom view: the home label while
        // the tab is unselected, and the ice-colored stats label while it is selected.
        val homeTabLabel =
            LayoutInflater.from(this).inflate(R.layout.row_tab, null) as TextView
        homeTabLabel.setTypefaceMedium()
        val statsTabLabel =
            LayoutInflater.from(this).inflate(R.layout.row_tab, null) as TextView
        statsTabLabel.setTextColor(com.cytanex.mywaterapp.other.extensions.getColor(R.color.ice))
        statsTabLabel.setTypefaceMedium()
        // The pager starts on page 0, so the first tab starts with the selected label.
        tabLayout.getTabAt(0)?.customView = statsTabLabel
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0) {
                    tab.customView = null
                    tab.customView = statsTabLabel
                }
            }

            // Runs for whichever tab loses selection, so switching between later tabs also
            // reassigns the home label, which is already in place.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tabLayout.getTabAt(0)?.customView = null
                tabLayout.getTabAt(0)?.customView = homeTabLabel
            }

        })

        // Any saved position above 0 collapses to tab 1, so a screen left on tab 3 reopens on the
        // daily page. Selecting tab 1 unselects tab 0 and swaps in the home label, while selecting
        // tab 0 only reaches the empty reselect handler.
        val tabPosition = if (AppPreferences.getWaterPrefs().lastPageInStats > 0) {
            tabLayout.getTabAt(1)
        } else {
            tabLayout.getTabAt(0)
        }
        tabPosition?.let { tab ->
            tab.select()
        }

        this.initToolbar(getString(R.string.statistics), 0F)
        this.setAppBarElevation(3f)
        initAds()
    }

    private fun initAds() {
        val ad = findViewById<AdView>(R.id.adView)

        // Non-premium users get a banner request and premium users get the ad view hidden; the
        // screen-open event is tracked in both cases.
        if (!PremiumManager.isPremium()) {
            ad.loadAd(AdRequest.Builder().build())
        } else {
            ad.hide()
        }

        AnalyticsTracker.track("openStatsScreen")
    }

    override fun onDestroy() {
        // This is the value initViews reads on the next opening to choose between the first and
        // second tab.
        AppPreferences.getWaterPrefs().lastPageInStats = tabLayout.selectedTabPosition
        MonthStatisticsCache.clear()
        DayStatisticsCache.clear()
        super.onDestroy()
    }

    /**
     * Fragments and titles live in two parallel lists that addFragment grows together, so one
     * pager position indexes both; a position past the end throws from either lookup.
     */
    internal inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val fragments: ArrayList<Fragment> = ArrayList()
        private val fragmentTitles: ArrayList<String> = ArrayList()
        override fun getCount(): Int = fragments.size
        override fun getPageTitle(position: Int): CharSequence = fragmentTitles[position]
        override fun getItem(position: Int): Fragment = fragments[position]
        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            fragmentTitles.add(title)
        }
    }

}
