/*
 * Shows the full achievements list: a header with total and completed counts, then one row per
 * achievement. The list sits under a translucent toolbar and, for non-premium users, above a
 * bottom banner ad. The AchievementContainer is loaded lazily, on its first read in onViewCreated,
 * and its unmanaged list feeds the adapter. Tapping a row opens that achievement's details screen
 * and records an analytics event. RecyclerInsetsListener keeps the list's top and bottom padding
 * clear of the toolbar, the system bars and the ad.
 */
package com.cytanex.mywaterapp.ui.fragments.achievements

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.cytanex.mywaterapp.other.DialogHelper
import com.google.android.gms.ads.AdRequest
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.AchievementAdapter
import com.cytanex.mywaterapp.adapter.entries.AchievementEntry
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.SpaceItemDecoration
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setBackgroundColorInt
import com.cytanex.mywaterapp.other.extensions.setInsetsListener
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.view.WaterToolbar
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding

class AchievementsFragment : BaseFragment() {

    /**
     * Loaded on first read through AchievementContainerLoader, which has already closed its Realm
     * by the time the value arrives.
     */
    private val container: AchievementContainer by lazyNone(AchievementContainerLoader)
    /**
     * Created with the fragment, attached to the RecyclerView in createView, and filled with items
     * in onViewCreated.
     */
    private val adapter = AchievementAdapter()

    override fun createView(): View = FrameLayout(requireContext()).apply {
        layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
        setBackgroundColorInt(0xfff5feff.toInt())

        val recyclerView = RecyclerView(context).apply {
            // Horizontal padding is fixed here, while vertical padding is replaced each time
            // RecyclerInsetsListener runs.
            setPadding(dpToPx(16), paddingTop, dpToPx(16), paddingBottom)
            setInsetsListener(RecyclerInsetsListener(this))
            // Lets rows scroll beneath the translucent toolbar and the ad instead of being cut off
            // at the padding edge.
            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER
            isVerticalScrollBarEnabled = false
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(SpaceItemDecoration(space = dpToPx(8)))
            adapter = this@AchievementsFragment.adapter
        }
        addView(recyclerView, ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT))

        // Added after the RecyclerView, so the FrameLayout draws the toolbar on top of the list.
        val toolbar = WaterToolbar(context)
        toolbar.configure {
            leftButton(R.drawable.ic_chevron_left_black_24dp, 0xff51b5eb.toInt(), BackClickListener(this@AchievementsFragment))
            // The toolbar's right button is hidden through GoneViewFunction.
            rightButton(GoneViewFunction)
            setTitleStyle(R.string.achievements_title)
            backgroundColor = 0xe3f5feff.toInt()
        }
        addView(toolbar, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT))

        // The premium check must agree with RecyclerInsetsListener, which reserves banner space
        // under the same condition.
        if (!PremiumManager.isPremium()) {
            //Ads
            val adView = AdView(context).apply {
                // Padding by the bottom system inset keeps the banner above the navigation bar.
                applySystemWindowInsetsToPadding(bottom = true)
                adSize = AdSize.BANNER
                adUnitId = "ca-app-pub-0000000000000000/0000000000"
                loadAd(AdRequest.Builder().build())
            }
            //Banner height
            addView(adView, FrameLayout.LayoutParams(WRAP_CONTENT, dpToPx(50), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each tap opens the details screen and logs "have" as 1 for a completed achievement and 0
        // otherwise.
        adapter.setItemClickListener { _, entry, _ ->
            entry as AchievementEntry.Item
            DialogHelper.showScreen(this@AchievementsFragment, Screen.AchievementDetailsScreen(entry.achievement))
            AnalyticsTracker.track("openAwardDetail",
                    "awardId" to entry.achievement.id.toInt(),
                    "have" to (if (entry.achievement.isCompleted) 1 else 0))
        }

        // The header comes first, so achievement i in unmanagedList sits at adapter position i +
        // 1.
        val entries = listOf<AchievementEntry>(
                AchievementEntry.Header(container.count, container.completedCount))
                .plus(container.unmanagedList.map(AchievementEntry::Item))

        adapter.setItems(entries)

        // The screen-open event is tracked once per view creation, after the items are set.
        AnalyticsTracker.track("openAwardsScreen")
    }
}
