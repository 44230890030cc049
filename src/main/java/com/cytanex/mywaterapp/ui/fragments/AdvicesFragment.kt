/*
 * Shows advice cards as a dimmed overlay with a paging carousel and tracks which pages were
 * viewed. The advice list is read from the fragment's Realm when the view is created. Each page
 * selection records the index, saves the viewed set to preferences, posts an event and collects
 * completed achievement ids for that page in an async transaction. When the fragment is destroyed,
 * the ids from the last finished lookup, if any, open the achievements list screen.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.cytanex.mywaterapp.adapter.AdvicePagerAdapter
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.data.container.AdviceContainer
import com.cytanex.mywaterapp.other.AdvicesScreenShown
import com.cytanex.mywaterapp.other.AchievementHelper
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.other.DialogHelper
import com.cytanex.mywaterapp.other.extensions.addOnPageSelectedListener
import com.cytanex.mywaterapp.other.extensions.fragmentProvider
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.sharing.SocialShareHelper
import com.cytanex.mywaterapp.ui.base.BaseFragment
import io.realm.Realm
import kotlin.math.abs
import kotlin.math.min

class AdvicesFragment : BaseFragment(null) {
    private val realm: Realm by fragmentProvider()
    /**
     * Holds the achievement ids from the most recent successful async lookup and is read in
     * onDestroy.
     */
    private var pageIds: List<Int> = emptyList()
    /**
     * Holds the indices of all pages selected so far; because it is a set, revisiting a page does
     * not add it twice.
     */
    private val shownPages = mutableSetOf<Int>()

    private lateinit var pager: ViewPager
    private lateinit var pagerAdapter: AdvicePagerAdapter

    /**
     * Only close acts here; the card's time-unlock and share callbacks are ignored.
     */
    private val pageListener = object : AdviceCardsFragment.UnlockCallback {
        override fun onTimeUnlock(time: Long) {}
        override fun onShareNetworkSelected(socialNetwork: SocialShareHelper.Network) {}
        override fun close() = dismiss()
    }

    override fun createView(): View {
        return FrameLayout(requireContext()).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Gives a translucent dark backdrop over the whole screen, and a tap outside the pager
            // dismisses the fragment.
            setBackgroundColor(0x99000000.toInt())
            setThrottledClickListener { dismiss() }
            val dialogParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dialogHeight,
                Gravity.CENTER_VERTICAL,
            )
            val pagerView = ViewPager(context).apply {
                // Side padding wider than the page margin, with clipToPadding off, lets the
                // neighbouring cards show at the edges.
                setPadding(sidePadding, paddingTop, sidePadding, paddingBottom)
                clipToPadding = false
                overScrollMode = View.OVER_SCROLL_NEVER
                pageMargin = PAGE_MARGIN
                // Keeps up to three pages on each side attached, so peeking neighbours are already
                // laid out.
                offscreenPageLimit = 3
                setPageTransformer(false) { page, position ->
                    when {
                        // Alpha falls from 1 at the centre towards 0.5 as a page moves away, e.g.
                        // position 0.5 gives 0.5 + 0.5 / 2 = 0.75. Pages a full page or more away
                        // are hidden.
                        position <= -1.0f || position >= 1.0f -> page.alpha = 0.0f
                        position == 0.0f -> page.alpha = 1.0f
                        else -> {
                            // position is between -1.0F & 0.0F OR 0.0F & 1.0F
                            page.alpha = 0.5f + (1.0f - abs(position)) / 2.0f
                        }
                    }
                }
            }
            addView(pagerView, dialogParams)
            pager = pagerView
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses only the ids that a finished lookup already stored; a lookup still running at this
        // point does not count.
        if (pageIds.isNotEmpty()) DialogHelper.showScreen(this, Screen.AchievementsListScreen(pageIds.toIntArray()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pagerAdapter = AdvicePagerAdapter(AdviceContainer(realm).list, pageListener)

        pager.addOnPageSelectedListener { showPage(it) }
        // Page 0 is recorded directly because it is visible without any swipe selecting it.
        showPage(0)
        pager.adapter = pagerAdapter
        AnalyticsTracker.logEvent(AdvicesScreenShown)
    }

    private fun showPage(index: Int) {
        shownPages.add(index)
        var ids: List<Int> = emptyList()
        // The first lambda runs on Realm's background thread and fills the local ids. The success
        // callback then copies them into pageIds, so a failed transaction leaves pageIds as it
        // was.
        realm.executeTransactionAsync({
            ids = AchievementHelper.collectCompletedAchievements(AchievementContainer(it!!), index)
        }, { pageIds = ids }, null)
        if (shownPages.isNotEmpty()) {
            EventBus.post(EventBus.advicesShown)
        }
        // Writes the full set of viewed indices, joined into one string, on every page change.
        AppPreferences.getWaterPrefs()
            .setViewedTips(shownPages.joinToString("!!;;, "))
    }

    companion object {
        /**
         * Gives three quarters of the physical screen width, read from system metrics each time it
         * is accessed.
         */
        val dialogWidth get() = (Resources.getSystem().displayMetrics.widthPixels * 0.75f).toInt()
        /**
         * Takes the smaller of 52.5% of the screen height and 370 dp. At density 3 on a 2400 px
         * screen this compares 1260 with 1110 px, so the height is 1110.
         */
        private val dialogHeight get() = min(
            (Resources.getSystem().displayMetrics.heightPixels * 0.525f).toInt(),
            (370 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        )
        private val PAGE_MARGIN = (15 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        /**
         * Centres a dialogWidth-wide card and adds one page margin on each side. Width 1080 at
         * density 3 gives a margin of 45 and a dialogWidth of 810, so (90 + 270) / 2 = 180 px.
         */
        private val sidePadding get() = (PAGE_MARGIN * 2 + (Resources.getSystem().displayMetrics.widthPixels - dialogWidth)) / 2
    }
}
