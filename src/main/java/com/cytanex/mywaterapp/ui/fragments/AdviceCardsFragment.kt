/*
 * Shows advice cards as a horizontally paged, centred carousel over a dimmed backdrop, backed by
 * advice and achievement containers read from one Realm instance. Selecting a page records it; if
 * that advice is already opened, the completed achievements for it are collected and shown as a
 * screen when the fragment is destroyed. Locked cards unlock through UnlockCallback: a finished
 * share unlocks every advice, rebuilds the pager adapter and reports the share. The Realm is
 * opened lazily on first use and closed in onDestroy, after the pending achievements have been
 * handled.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.AdvicePagerAdapter
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.data.container.AdviceContainer
import com.cytanex.mywaterapp.other.AchievementHelper
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.extensions.addOnPageSelectedListener
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setBackgroundColorInt
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.DisplayUtilsKt.getScreenHeight
import com.cytanex.mywaterapp.other.DisplayUtilsKt.getScreenWidth
import com.cytanex.mywaterapp.other.SocialShareFlow.handleSocialShareResult
import com.cytanex.mywaterapp.other.DisplayUtilsKt.intDpToPx
import com.cytanex.mywaterapp.other.sharing.SocialShareHelper
import com.cytanex.mywaterapp.other.SocialShareFlow.startSocialShare
import com.cytanex.mywaterapp.ui.base.BaseFragment
import io.realm.Realm
import kotlin.math.min
import com.cytanex.mywaterapp.other.DialogHelper

class AdviceCardsFragment : BaseFragment() {
    private lateinit var pager: ViewPager
    private lateinit var pagerAdapter: AdvicePagerAdapter
    private lateinit var advices: AdviceContainer
    private lateinit var achievements: AchievementContainer
    /**
     * Lazily opened and shared by the containers and transactions below; onDestroy closes it, so
     * nothing may touch it afterwards.
     */
    private val realm by lazyNone { Realm.getDefaultInstance() }

    /**
     * Keeps each selected position once, in order of first selection; reselecting a page adds
     * nothing.
     */
    private val openedPositions = linkedSetOf<Int>()

    /**
     * Replaced, not merged, each time an opened advice is viewed, so only the last such page's
     * achievements reach onDestroy.
     */
    private var pendingAchievements: List<Int> = emptyList()
    /**
     * Given to every adapter instance; the share path ends in unlockAfterShare only through the
     * completion lambda passed to shareAppToFb.
     */
    private val unlockCallback = object : UnlockCallback {
        override fun onTimeUnlock(time: Long) {
            startSocialShare(this@AdviceCardsFragment, time)
        }

        override fun onShareNetworkSelected(socialNetwork: SocialShareHelper.Network) {
            SocialShareHelper.shareAppToFb(this@AdviceCardsFragment, socialNetwork, getString(R.string.appUnlockText)) {
                unlockAfterShare(socialNetwork)
            }
        }

        override fun close() {
            dismiss()
        }
    }

    /**
     * Runs after a successful share: unlocks the advice, rebuilds the pager so its cards reflect
     * the new state, marks the unlock in preferences and reports the network.
     */
    private fun unlockAfterShare(network: SocialShareHelper.Network) {
        AppPreferences.getWaterPrefs().setNeedSendUnlockTips(true)
        realm.executeTransaction { unlockAllAdvices(it) }
        // Setting a new adapter returns the pager to its first page, so the current index is saved
        // here and restored after the swap.
        val currentPosition = pager.getCurrentItem()
        pagerAdapter = AdvicePagerAdapter(advices.list, unlockCallback)
        pager.setAdapter(pagerAdapter)
        pager.setCurrentItem(currentPosition)

        AppPreferences.getWaterPrefs().unlockAdvicesFromSharing()

        // Exhaustive over the three networks; a new enum value would stop this from compiling
        // until mapped.
        val provider = when (network) {
            SocialShareHelper.Network.VK -> "vk"
            SocialShareHelper.Network.FB -> "fb"
            SocialShareHelper.Network.INST -> "inst"
        }
        AnalyticsTracker.track("successfulSharing", "shareType" to "unlockCards", "provider" to provider)
    }

    override fun createView(): View = FrameLayout(requireContext()).apply {
        layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
        setBackgroundColorInt(0x99000000.toInt())
        // Taps on the backdrop outside the pager act as Back and close the cards.
        setThrottledClickListener { requireActivity().onBackPressed() }
        val params = FrameLayout.LayoutParams(MATCH_PARENT, pagerHeight).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        pager = ViewPager(context).apply {
            // Side padding with clipToPadding off lets the neighbouring cards show at the edges of
            // the centred one.
            setPadding(pagePadding, paddingTop, pagePadding, paddingBottom)
            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER
            pageMargin = pageMarginPx
            // Keeps up to three pages on each side built, so nearby cards do not rebuild while
            // swiping.
            offscreenPageLimit = 3

            setPageTransformer(false, ViewPagerPageListener(this))
        }
        addView(pager, params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The share flow gets first claim on the result; when it handles it, the base class never
        // sees it.
        if (handleSocialShareResult(this, requestCode, resultCode, data)) {
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Achievements gathered while browsing are shown only once the cards close.
        if (pendingAchievements.isNotEmpty()) {
            DialogHelper.showScreen(this, Screen.AchievementsListScreen(pendingAchievements.toIntArray()))
        }
        realm.close()
    }

    /**
     * Containers are built here rather than as fields because they need the lazily opened Realm.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        achievements = AchievementContainer(realm)
        advices = AdviceContainer(realm)
        pagerAdapter = AdvicePagerAdapter(advices.list, unlockCallback)
        pager.addOnPageSelectedListener {
            openAdvice(it)
            // The locked-tip event is sent at most once overall, guarded by a preference flag set
            // to 1 on first sighting.
            if (!advices[it].isOpened && AppPreferences.getWaterPrefs().trackedViewLockedTips == 0) {
                AppPreferences.getWaterPrefs().setTrackedViewLockedTips(1)
                AnalyticsTracker.track("viewLockedTips")
            }
        }
        // The page-selected listener is not called for the initial page, so position 0 is opened
        // by hand before the adapter is set.
        openAdvice(0)
        pager.setAdapter(pagerAdapter)

        AnalyticsTracker.track("openDrinksTips")
    }

    private fun openAdvice(position: Int) {
        openedPositions += position
        // Only already opened advice triggers achievement collection; locked cards are just
        // recorded.
        if (advices[position].isOpened) {
            realm.executeTransaction { loadAchievements(position, it) }
        }
    }

    private fun loadAchievements(position: Int, realm: Realm) {
        pendingAchievements = AchievementHelper.collectCompletedAchievements(achievements, position)
    }

    private fun unlockAllAdvices(realm: Realm) {
        advices.unlockAll()
    }

    interface UnlockCallback {
        fun onTimeUnlock(time: Long)
        fun onShareNetworkSelected(socialNetwork: SocialShareHelper.Network)
        fun close()
    }

    companion object {
        /**
         * Computed once when the class loads; for a 1080 px wide screen the card is 810 px.
         */
        val pageWidth = (getScreenWidth() * 0.75F).toInt()
        /**
         * Height is 52.5 % of the screen, capped by intDpToPx(370); a 1920 px screen gives 1008
         * before the cap.
         */
        private val pagerHeight = min((getScreenHeight() * 0.525F).toInt(), intDpToPx(370))
        private val pageMarginPx = intDpToPx(15)
        /**
         * Centres one card: with width 1080, pageWidth 810 and a 45 px margin, padding is (270 +
         * 90) / 2 = 180 px per side.
         */
        private val pagePadding = ((getScreenWidth() - pageWidth) + (2 * pageMarginPx)) / 2
    }
}
