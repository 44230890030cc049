/*
 * Shows a dimmed full-screen overlay holding a horizontal pager of the achievements whose ids
 * arrive in the fragment arguments. createView builds the frame and a padded pager so neighbouring
 * pages peek in from both sides. onViewCreated then loads detached copies of the matching Realm
 * records and attaches the adapter. The adapter reports user actions through pagerListener.
 * Sharing opens a share popup for a result, and onActivityResult then shares whichever achievement
 * is on the pager's current page.
 */
package com.cytanex.mywaterapp.ui.fragments.achievements

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.cytanex.mywaterapp.other.DialogHelper
import androidx.viewpager.widget.ViewPager
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.adapter.AchievementPagerAdapter
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.setBackgroundColorInt
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.sharing.SocialShareHelper
import com.cytanex.mywaterapp.ui.base.BaseFragment
import io.realm.Realm

class AchievementPagerFragment : BaseFragment() {

    companion object {
        private const val REQUEST_SHARE = 12512
        /**
         * Converted once, when the companion object is initialised, unlike sidePadding below.
         */
        private val pagerHeight = dpToPx(364)
        private val pageSpacing = dpToPx(16)
        /**
         * Measured each time it is read, from the application's current display width.
         * On a 360dp-wide screen at density 1 this is (16*4 + (360 - 332)) / 2 = 46px per side.
         */
        private val sidePadding get() = run {
            val screenWidth = MWApplication.requireInstance().resources.displayMetrics.widthPixels
            (pageSpacing * 4 + (screenWidth - dpToPx(332))) / 2
        }
    }

    private lateinit var pager: ViewPager
    private lateinit var achievements: List<Achievement>

    override fun createView(): View? = FrameLayout(requireContext()).apply {
        layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
        setBackgroundColorInt(0x99000000.toInt())

        // Tapping the dim frame around the pager dismisses the overlay.
        setThrottledClickListener { closeFragment() }

        val viewPager = ViewPager(context).apply {
            // To make next/prev pages visible
            setPadding(sidePadding, pageSpacing, sidePadding, pageSpacing)
            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER

            pageMargin = pageSpacing
            // Keeps up to three pages on each side of the current one alive, so the peeking
            // neighbours stay laid out while swiping.
            offscreenPageLimit = 3
        }
        addView(viewPager, FrameLayout.LayoutParams(MATCH_PARENT, pagerHeight, Gravity.CENTER_VERTICAL))
        // Kept in a lateinit field because onViewCreated and onActivityResult read it later;
        // reading it before createView runs throws.
        this@AchievementPagerFragment.pager = viewPager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the argument is missing. The ids are Ints, but they are converted to Longs
        // before querying the Realm "id" field.
        val ids = requireArguments().getIntArray(".achievements_ids")!!
        // copyFromRealm detaches the results, so the list stays usable after `use` closes the
        // Realm at the end of this block.
        achievements = Realm.getDefaultInstance().use { realm ->
            realm.copyFromRealm(realm.where(Achievement::class.java).`in`("id", ids.map(Int::toLong).toTypedArray()).findAll())
        }

        // The adapter gets the same list that onActivityResult indexes by the pager's current
        // position.
        pager.adapter = AchievementPagerAdapter(achievements, pagerListener)
    }

    private fun closeFragment() = dismiss()

    /**
     * Created at construction, so it already exists when onViewCreated hands it to the adapter.
     */
    private val pagerListener = object : AchievementPagerListener {

        override fun onAchievementShare(achievement: Achievement) {
            DialogHelper.showScreenForResult(this@AchievementPagerFragment, Screen.SharePopupScreen(true), this@AchievementPagerFragment, REQUEST_SHARE)
        }

        override fun onOpenNextScreen() {
            closeFragment()
            // The overlay is dismissed first, and then the full achievements list is opened.
            DialogHelper.showScreen(this@AchievementPagerFragment, Screen.AchievementsScreen)
        }

        override fun close() = closeFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful share-popup result carrying data starts a share; every other result is
        // offered to SocialShareHelper, and falls through to super if it is left unhandled.
        if (requestCode == REQUEST_SHARE && resultCode == Activity.RESULT_OK && data != null) {
            val network = data.getSerializableExtra(".picked_social") as SocialShareHelper.Network
            SocialShareHelper.shareAchievementToFB(this, network, achievements[pager.currentItem])
        } else {
            if (!SocialShareHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    interface AchievementPagerListener {

        fun onOpenNextScreen()

        fun onAchievementShare(achievement: Achievement)

        fun close()

    }
}
