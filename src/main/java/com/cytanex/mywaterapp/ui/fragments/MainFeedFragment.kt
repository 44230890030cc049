/*
 * Builds and shows the app's main feed: today's progress and drinks, a weekly chart, a daily
 * advice card, weight and notification prompts, and a users-count line, with an optional premium
 * promo and an ad banner below. rebuildFeed reads the Realm data and preferences, assembles the
 * entries in a fixed order and hands them to MainFeedAdapter, while applyPremiumPromo then adds or
 * removes the promo entry and shows or hides the ad. The feed is rebuilt when the view is created,
 * on resume, when the fragment becomes visible again, and on each DrinksUpdateMediator event; only
 * that last path can trigger confetti. Premium changes arrive through a lifecycle-bound flow, and
 * share results come back through onActivityResult.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.flowWithLifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.internal.CallbackManagerImpl
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.MainFeedAdapter
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.data.container.AdviceContainer
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.realm.Advice
import com.cytanex.mywaterapp.other.AchievementHelper
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DialogHelper
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.DrinksUpdateMediator
import com.cytanex.mywaterapp.other.NumberFormats
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.SocialShareFlow
import com.cytanex.mywaterapp.other.TypefaceSpan
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.backstack.selectTab
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.fragmentProvider
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.getDrawableCompat
import com.cytanex.mywaterapp.other.extensions.getResourceId
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.setBackgroundColorInt
import com.cytanex.mywaterapp.other.extensions.setVisibilityAnimated
import com.cytanex.mywaterapp.other.sharing.FacebookShareHelper
import com.cytanex.mywaterapp.other.sharing.shareToInstagram
import com.cytanex.mywaterapp.other.sharing.SocialShareHelper
import com.cytanex.mywaterapp.other.sharing.VkShareUtil
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.ui.other.FeedDecorator
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity
import com.cytanex.mywaterapp.ui.setting.NotificationActivity
import com.cytanex.mywaterapp.view.WaterBottomNavigation

import io.realm.Realm

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.ParticleSystem
import com.google.android.gms.ads.AdRequest

class MainFeedFragment : BaseFragment() {

    private val realm: Realm by fragmentProvider()
    private val adapter = MainFeedAdapter(this)
    private lateinit var recycler: RecyclerView
    private lateinit var confetti: KonfettiView
    private val confettiSystem by lazyNone { createConfettiSystem() }
    private lateinit var adView: AdView
    /**
     * Dispatches feed clicks by the id of the clicked view, so one listener serves every entry
     * type; ids not listed here are ignored.
     */
    private val itemClickListener: (View, MainFeedEntry, Int) -> Unit = { v, item, position ->
        when (v.id) {
            R.id.btnEnableNotifications -> {
                requireContext().startActivityWithParams<NotificationActivity>()
            }
            R.id.premiumPromoButton -> {
                requireContext().startActivityWithParams<FullVersionActivity>()

            }
            R.id.card_button -> {
                // The cast assumes the share button only appears on advice entries; the advice id
                // goes to the share flow.
                SocialShareFlow.startSocialShare(this, (item as MainFeedEntry.Advice).adviceId)
            }
            R.id.toAddWeight -> {
                // Request code 5115 must match the check in onActivityResult, which reads the
                // picked network from the result.
                DialogHelper.showScreenForResult(this, Screen.SharePopupScreen(true), this, 5115)
            }
            R.id.btnOpenWeight -> {
                selectTab(WaterBottomNavigation.Tab.WEIGHT)
            }
            R.id.cards -> {
                // Sends a payload instead of a plain change, so RecyclerView passes it to the
                // payload-aware bind and the holder is not fully rebound.
                adapter.notifyItemChanged(position, bundleOf("key_toggle_expand" to null))
            }
        }
    }
    /**
     * Created on first use and shared between the Facebook share call and onActivityResult, so the
     * Facebook result reaches the same manager that started the share.
     */
    private val callbackManager by lazyNone { CallbackManagerImpl() }

    /**
     * Built lazily through confettiSystem, so it only runs once createView has assigned the
     * confetti view.
     */
    private fun createConfettiSystem(): ParticleSystem {
        return ParticleSystem(confetti).apply {
            addColors(-12604939, -10065194, -245651, -3868490, -12874068, -6840, -28508)
            setDirection(0.0, 359.0)
            setSpeed(1f, 5f)
            setFadeOutEnabled(true)
            setTimeToLive(1000L)
            addShapes(
                nl.dionsegijn.konfetti.models.Shape.Rectangle(0.3f),
                nl.dionsegijn.konfetti.models.Shape.Square,
                nl.dionsegijn.konfetti.models.Shape.Circle
            )
            addSizes(
                nl.dionsegijn.konfetti.models.Size(12, 5f),
                nl.dionsegijn.konfetti.models.Size(16, 6f)
            )
            // The emitter spans from 50 px left of the view to 50 px past its right edge, 50 px
            // above the top. The width is read once, when the system is first created.
            setPosition(-50f, confetti.width + 50f, -50f, -50f)
        }
    }

    /**
     * Builds the users line with the formatted number first, in a medium font, followed by a
     * no-break space and the part of the localized template after the number. Any template text
     * before the number is dropped. If the number is not found, substringAfter returns the whole
     * template, so the number is followed by the full template text.
     */
    private fun buildUsersCountLine(context: Context, count: Long): SpannedString {
        val users = NumberFormats.spacedFormat.format(count)
        val template = context.getString(R.string.howMuchPeopleUseApp, users)
        val spannable = SpannableStringBuilder()
        val tf = ResourcesCompat.getFont(getAppContext(), R.font.sf_ui_text_medium)
        val span = TypefaceSpan(tf)
        val top = spannable.length
        spannable.append(users)
        // INCLUSIVE_EXCLUSIVE limits the font to the digits: text appended at the end later does
        // not take the span.
        spannable.setSpan(span, top, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.append("\u00a0")
        spannable.append(template.substringAfter(users))
        return SpannedString(spannable)
    }

    /**
     * Replaces the existing users-count entry in place. Nothing changes if the feed has no such
     * entry.
     */
    internal fun updateUsersCount(count: Long) {
        adapter.replaceItem(MainFeedEntry.UsersCount(buildUsersCountLine(requireContext(), count)))
    }

    /**
     * Puts the entry in place of the one of its kind.
     */
    private fun MainFeedAdapter.replaceItem(entry: MainFeedEntry) {
        // Matches on the exact runtime class, so only the first entry of that kind is replaced,
        // and its position is kept.
        val position = getItems().indexOfFirst { it.javaClass == entry.javaClass }
        if (position >= 0) updateItem(position, entry)
    }

    private companion object {
        /**
         * Both values are converted to pixels once, when the class is loaded. 66 dp is the 50 dp
         * banner height plus the normal 16 dp, so the last item can scroll clear of the ad.
         */
        val bottomPadding = dpToPx(16)
        val adBottomPadding = dpToPx(66)
    }

    /**
     * Keeps the promo entry, the list's bottom padding and the ad visibility in step with premium
     * status. It relies on rebuildFeed having placed WeeklyStatistics first.
     */
    private fun applyPremiumPromo(isPremium: Boolean) {
        if (!isPremium) {
            // Add or update promo
            val statisticsIndex = adapter.getItems().indexOfFirst { it is MainFeedEntry.WeeklyStatistics }
            // With no statistics entry there is nowhere to anchor the promo, so none is added, but
            // the padding and ad still change.
            if (statisticsIndex != -1) {
                val promoIndex = adapter.getItems().indexOfFirst { it is MainFeedEntry.PremiumPromo }
                val promoItem = MainFeedEntry.PremiumPromo(
                    trialWasUsed = PremiumManager.run { hasMatchingSubscription() }
                )
                if (promoIndex != -1) {
                    // Update existing promo
                    adapter.updateItem(promoIndex, promoItem)
                } else {
                    // Insert new promo after the weekly statistics
                    adapter.insertItem(statisticsIndex + 1, promoItem)
                }
            }
            recycler.setPadding(recycler.paddingLeft, recycler.paddingTop, recycler.paddingRight, adBottomPadding)
        } else {
            // Remove promo
            val promoIndex = adapter.getItems().indexOfFirst { it is MainFeedEntry.PremiumPromo }
            adapter.removeItem(promoIndex)
            recycler.setPadding(recycler.paddingLeft, recycler.paddingTop, recycler.paddingRight, bottomPadding)
        }
        adView.setVisibilityAnimated(!isPremium)
    }

    /**
     * fromMediator is true only for drink-update events, and that is the only case where confetti
     * may play. Entries are added in display order, and the promo is inserted right after
     * WeeklyStatistics, the same slot applyPremiumPromo uses.
     */
    private fun rebuildFeed(fromMediator: Boolean) {
        val context = requireContext()
        val todayDrinks = DrinkingContainer(realm).getUnmanaged(realm)
        val chartConfig = com.cytanex.mywaterapp.other.FeedDrinkingsGraphicDelegate.createChartConfig(realm, context)
        val advices = AdviceContainer(realm)
        val list = mutableListOf<MainFeedEntry>()

        // Current progress
        val todayMl = DrinkingContainer.getDrunkVolumes(todayDrinks)
        val percent = com.cytanex.mywaterapp.other.DrinkTextFormatter.getPositivePercent(todayMl)
        val randomPhrase = com.cytanex.mywaterapp.other.DrinkTextFormatter.getRandomPhrase(context, percent)
        val drOfTotal = com.cytanex.mywaterapp.other.DrinkTextFormatter.formatVolumes(context, todayMl, shortForm = true)
        list.add(
            MainFeedEntry.CurrentProgress(
                titleText = randomPhrase,
                percent = percent,
                drunkText = drOfTotal
            )
        )

        // Today title
        list.add(MainFeedEntry.Header(
            textId = R.string.drinkings,
            buttonConfig = if (todayDrinks.isNotEmpty()) MainFeedEntry.Header.ButtonConfig(R.string.more_info, OpenDayStatLambda) else null
        ))

        // Today stat
        val todayStat = todayDrinks.let { drinks ->
            if (drinks.isEmpty()) {
                MainFeedEntry.TodayDrinks.empty
            } else {
                // Append drinks, newest first
                val divider = "\u00a0"
                // Picks 24-hour or 12-hour with AM/PM to follow the system clock setting.
                val df = SimpleDateFormat(if ((MWApplication.is24HourFormat())) "HH:mm" else "hh:mm a", Locale.getDefault())
                // Unit 0 means metric. Any other value shows ounces.
                val isMetric = AppPreferences.getWaterPrefs().getUnit() == 0
                val unitRes = if (isMetric) R.string.ml else R.string.oz

                // asReversed gives a reversed view of the list, so the newest drink appears first
                // without copying.
                MainFeedEntry.TodayDrinks(drinks = drinks.asReversed().map { d ->
                    val d_loc = d.water
                    MainFeedEntry.TodayDrinks.Drink(
                        iconName = d_loc!!.iconName,
                        title = context.getStringByName(d.water!!.name),
                        volume = DisplayUtils.formatDecimal(d.volume / (if (isMetric) 1f else 29.57353f), if (isMetric) 0 else 2) + divider + context.getString(unitRes),
                        time = df.format(Date(d.time)).replace("24:", "00:"),
                        randomToken = d.drink_random_token ?: ""
                    )
                })
            }
        }
        list.add(todayStat)

        list.add(MainFeedEntry.Header(
            textId = R.string.last_7_days_title,
            buttonConfig = MainFeedEntry.Header.ButtonConfig(R.string.more_stat, OpenStatisticsLambda)
        ))
        list.add(MainFeedEntry.WeeklyStatistics(chartConfig = chartConfig))
        // Adds the promo during the build too, so it appears at once without waiting for
        // applyPremiumPromo.
        if (!PremiumManager.isPremium()) {
            list.add(
                MainFeedEntry.PremiumPromo(
                    trialWasUsed = PremiumManager.run { hasMatchingSubscription() }
                )
            )
        }
        list.add(MainFeedEntry.Header(
            textId = R.string.last_advice,
            buttonConfig = MainFeedEntry.Header.ButtonConfig(R.string.all_advices, ContextActivityLambda)
        ))
        // Advice
        val lastAdviceShowTime = AppPreferences.getWaterPrefs().getLastAdviceShowedTime()
        var lastAdviceShowPosition = AppPreferences.getWaterPrefs().getLastAdviceShowedPosition()

        // A new advice is picked at most once a day. Inside that window, the position saved
        // earlier is shown again.
        val advice = if (System.currentTimeMillis() - lastAdviceShowTime >= TimeUnit.DAYS.toMillis(
                1
            )
        ){
            // Advances past the last shown advice and wraps to 0 at the end. The scan below then
            // looks for the first opened advice from there to the end, without wrapping. For
            // example, with 5 advices and a stored position of 1, positions 2 to 4 are checked. If
            // none is opened, advice 0 is used.
            lastAdviceShowPosition += 1
            val lastIndex = advices.list.indices.last
            if (lastAdviceShowPosition > lastIndex) lastAdviceShowPosition = 0
            var adv: Pair<Advice, Int>? = null
            val positionsList = lastAdviceShowPosition..lastIndex
            for(n in positionsList){
                val el = advices[n]
                if (el.isOpened) {
                    adv = Pair(el, n)
                    break
                }
            }
            // The fallback takes index 0 whether or not it is opened, and that index is stored as
            // the new position.
            if (adv == null) adv = Pair(advices[0], 0)
            // The position and time are saved together, so later rebuilds on the same day show
            // this same advice.
            AppPreferences.getWaterPrefs().setLastAdviceShowedPosition(adv.second)
            AppPreferences.getWaterPrefs().setLastAdviceShowedTime(System.currentTimeMillis())
            adv.first
        }else{
            advices[lastAdviceShowPosition] // Past value
        }
        list.add(MainFeedEntry.Advice(
            adviceId = advice.id,
            icon = getDrawableCompat(getResourceId(advice.iconName!!, "drawable"))!!,
            text = context.getStringByName(advice.textName!!)
        ))
        list.add(MainFeedEntry.Weight)
        if (!AppPreferences.getWaterPrefs().isEnabled) {
            list.add(MainFeedEntry.Notifications)
        }
        // A fixed count is shown when the feed is built. updateUsersCount can later swap in
        // another value through replaceItem.
        list.add(MainFeedEntry.UsersCount(buildUsersCountLine(context, 6_588_074L)))

        adapter.updateData(newData = list.toList())

        // The fetch starts only when the users-count entry is present, in a coroutine tied to the
        // view's scope.
        if (adapter.getItems().find { it is MainFeedEntry.UsersCount } != null) {
            viewScope().launch {
                // Load the actual users count
                RemoteConfigFetchCoroutine(this@MainFeedFragment).fetch()
            }
        }

        if (fromMediator) {
            // Show confetti if all water has been drank
            val currentProgress = list.find { it is MainFeedEntry.CurrentProgress } as? MainFeedEntry.CurrentProgress
            // Confetti needs a completed daily goal (percent of 100 or more) and at least 12 hours
            // since it last played, so repeated drink updates after reaching the goal don't replay
            // it.
            if (currentProgress != null && currentProgress.percent >= 100) {
                val lastConfettiShowedTime = AppPreferences.getWaterPrefs().lastConfettiShowedTime
                if (System.currentTimeMillis() - lastConfettiShowedTime >= TimeUnit.HOURS.toMillis(12)) {
                    // Emits 200 particles per second for 2400 ms.
                    confettiSystem.streamFor(200, 2400L)
                    AppPreferences.getWaterPrefs().setLastConfettiShowedTime(System.currentTimeMillis())
                }
            }
        }
    }

    /**
     * Stacks three layers in a FrameLayout: the feed at the back, the confetti view over it, and
     * the ad banner pinned bottom-centre on top.
     */
    override fun createView(): View {
        val root = FrameLayout(requireContext())
        // Water feed
        recycler = RecyclerView(root.context).apply {
            setBackgroundColorInt(-0x140901)
            setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
            setHasFixedSize(true)
            // With clipToPadding off, items scroll through the bottom padding instead of being cut
            // at it.
            clipToPadding = false
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER

            layoutManager = LinearLayoutManager(context)
            // The decorator gets the same adapter, so it can decorate by entry type.
            addItemDecoration(FeedDecorator(this@MainFeedFragment.adapter))
            itemAnimator = DefaultItemAnimator()
            adapter = this@MainFeedFragment.adapter
        }
        root.addView(
            recycler,
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Confetti
        confetti = KonfettiView(root.context)
        root.addView(
            confetti,
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // AdView
        adView = AdView(root.context).apply {
            setAdSize(AdSize.BANNER)
            adUnitId = "ca-app-pub-0000000000000000/0000000000"
            loadAd(AdRequest.Builder().build())
            // Starts hidden. applyPremiumPromo shows it only for non-premium users.
            hide()
        }
        root.addView(
            adView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPx(50),
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            )
        )
        return root
    }

    /**
     * Handlers run in order, and each one stops the chain once it has consumed the result. The
     * social share flow goes first, then the Facebook callback manager, then the network picked
     * from the 5115 popup. Anything left goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (SocialShareFlow.handleSocialShareResult(
                this,
                requestCode,
                resultCode,
                data
            )
        ) {
            return
        }
        if (callbackManager.onActivityResult(requestCode, resultCode, data)) {
            return
        }
        if (requestCode == 5115 && resultCode == Activity.RESULT_OK && data != null) {
            // The extra is cast directly to Network, so the popup must return one under this key.
            when (data.getSerializableExtra(".picked_social") as SocialShareHelper.Network) {
                SocialShareHelper.Network.VK -> {
                    // VK and Facebook share the same text, chosen by comparing the stored gender
                    // with the localized male label. Any other value gets the female text.
                    val text = if (AppPreferences.getWaterPrefs().getGender() == getString(R.string.genderMale))
                        getString(R.string.socialShareTextFbM) else getString(R.string.socialShareTextFbF)
                    VkShareUtil.shareToVk(
                        requireContext(),
                        AchievementContainer(realm),
                        text,
                        true,
                        true
                    )
                }
                SocialShareHelper.Network.FB -> {
                    val text = if (AppPreferences.getWaterPrefs().getGender() == getString(R.string.genderMale))
                        getString(R.string.socialShareTextFbM) else getString(R.string.socialShareTextFbF)
                    FacebookShareHelper.shareLinkToFacebook(
                        requireContext(),
                        AchievementContainer(realm),
                        callbackManager,
                        text,
                        true
                    )
                }
                SocialShareHelper.Network.INST -> {
                    shareToInstagram(requireContext())
                    // The Instagram share is counted, and achievements are updated right away.
                    AppPreferences.getWaterPrefs().incrementUserShareCount()
                    AchievementHelper.updateAchievements(
                        shareCompleted = true,
                        context = requireContext(),
                        achievementContainer = AchievementContainer(realm),
                        requestNeedCount = 1
                    )
                }
                else -> {}
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Hidden fragments don't resume, so the feed and promo are refreshed whenever the fragment is
     * shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            rebuildFeed(fromMediator = false)
            applyPremiumPromo(PremiumManager.isPremium())
        }
    }

    /**
     * Rebuilds on every resume so the feed reflects data changed on other screens. The promo is
     * re-applied because the rebuild alone does not remove it or update the padding and ad.
     */
    override fun onResume() {
        super.onResume()
        rebuildFeed(fromMediator = false)
        applyPremiumPromo(PremiumManager.isPremium())
    }

    /**
     * The click listener is set before the first build. The premium flow and the drink mediator
     * then keep the feed current, and each mediator event rebuilds with confetti enabled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.apply {
            setItemClickListener(itemClickListener)
        }
        rebuildFeed(fromMediator = false)
        observePremiumState()

        DrinksUpdateMediator.addListener(this) { rebuildFeed(fromMediator = true) }
    }

    private fun observePremiumState() {
        // flowWithLifecycle collects only while the view lifecycle is at least STARTED, so the
        // promo is never applied to a view in the background.
        viewScope().launch {
            PremiumManager.run { premiumFlow }
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect { isPremium ->
                    applyPremiumPromo(isPremium)
                }
        }
    }
}
