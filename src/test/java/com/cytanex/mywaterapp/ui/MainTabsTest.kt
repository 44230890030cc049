/*
 * Drives MainActivity as a returning user with a completed profile and checks what its bottom
 * tabs, feed cards and the day's drink list open or show. Before each test the providers are
 * created, the app is pointed at the test backend and the profile is completed, and only then is
 * the activity built. After each test both the water and the fit preferences are cleared. Data
 * goes straight into the default Realm, and each instance is closed through use. The main looper
 * is idled for one second after each tap, and activities the app starts are built by hand from
 * nextStartedActivity.
 */
package com.cytanex.mywaterapp.ui

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.entity.realm.Weight
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.ui.fragments.DrinksFragment
import com.cytanex.mywaterapp.ui.fragments.MainFeedFragment
import com.cytanex.mywaterapp.ui.fragments.SaveWeightTransaction
import com.cytanex.mywaterapp.ui.fragments.WeightFragment
import com.cytanex.mywaterapp.ui.popup.share.SharePopup
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity
import com.cytanex.mywaterapp.ui.setting.NotificationActivity
import com.cytanex.mywaterapp.ui.statistics.OneDayStatActivity
import com.cytanex.mywaterapp.ui.statistics.StatisticsActivity
import com.cytanex.mywaterapp.view.WaterBottomNavigation.Tab
import com.google.android.material.tabs.TabLayout
import io.realm.Realm
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Date

/**
 * The Weight and Statistics tabs of the main screen, tapped by a returning free user: the weight
 * tab shows the stored weight and sends a new one to the upgrade screen, and the statistics screen
 * shows today's drinks; the feed's cards and the day's drink list it opens.
 */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    private lateinit var main: MainActivity

    @Before
    fun startAsReturningUser() {
        AppHost.createProviders()
        TestBackend.pointTheAppAtIt()
        AppHost.completeTheProfile()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    @After
    fun forgetTheUser() {
        // commit, not apply, so the clear is written before the next test starts.
        listOf(AppPreferences.getWaterPrefs(), AppPreferences.getFitPrefs()).forEach { it.prefs.edit().clear().commit() }
    }

    /**
     * Runs the tasks posted to the main looper during the next second, delayed ones included.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Lazily walks the view tree depth-first, yielding each view before its children's subtrees.
     */
    private fun View.views(): Sequence<View> = sequenceOf(this) +
        ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).views() } } ?: emptySequence())

    private fun tap(tab: Tab) {
        // The bottom navigation's children are indexed by Tab.ordinal, so the enum order must
        // match the child order.
        main.vb.bottomNavigation.getChildAt(tab.ordinal).performClick()
        idle()
    }

    @Test
    fun theWeightTabShowsTheStoredWeightAndSendsAFreeUsersNewOneToTheUpgrade() {
        // Stores 80 before the tab opens; the tab must show it as 80 followed by the kg string.
        Realm.getDefaultInstance().use { it.executeTransaction(SaveWeightTransaction(80f)) }

        tap(Tab.WEIGHT)
        val weight = main.supportFragmentManager.fragments.filterIsInstance<WeightFragment>().single()
        assertEquals(Tab.WEIGHT, main.vb.bottomNavigation.activeTab)
        assertEquals("80 ${main.getString(R.string.kg)}", weight.vb.tvWeightCurrentValue.text.toString())

        weight.vb.btnTryPremium.performClick()
        idle()
        assertEquals(FullVersionActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        // The weight count stays at 1, so no new weight was stored for the free user.
        Realm.getDefaultInstance().use { assertEquals(1L, it.where(Weight::class.java).count()) }
    }

    @Test
    fun theStatisticsTabShowsTodaysDrinks() {
        Realm.getDefaultInstance().use { realm ->
            DrinkingContainer().apply {
                // One 500 drink today; the expected 25% below puts the day's goal in this setup at
                // 2000.
                add(Drinking(-1, 1, Date().time, 500f, DateFormats.getDateFormat().format(Date()), "t1", "mainScreen", true))
            }.saveToDB(realm)
        }

        tap(Tab.STATISTICS)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(StatisticsActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(StatisticsActivity::class.java, intent).setup()
        val stats = controller.get()
        // Tab 1 is selected by clicking its view, as a user would.
        stats.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        idle()

        // The visible page is the fragment the pager adapter returns for the current item.
        val page = stats.findViewById<ViewPager>(R.id.viewPager).let { (it.adapter as StatisticsActivity.PagerAdapter).getItem(it.currentItem) }
        val days = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The days are counted on a background thread
        repeat(100) { if (days.childCount == 0) Thread.sleep(20).also { idle() } }
        val today = days.getChildAt(0)
        assertEquals(main.getString(R.string.today), today.findViewById<TextView>(R.id.statistics_date).text)
        assertEquals("25% - 500 ${main.getString(R.string.ml)}", today.findViewById<TextView>(R.id.statistics_volume_drunk).text)
        controller.destroy() // the screen stops listening for drinks
    }

    @Test
    fun eachFeedCardButtonOpensWhatItNames() {
        val feed = main.supportFragmentManager.fragments.filterIsInstance<MainFeedFragment>().single()
        val list = feed.requireView().views().filterIsInstance<RecyclerView>().first()
        // Scrolls to each adapter position in turn until a bound view with the given id is found;
        // firstNotNullOf throws if no position has one.
        fun card(button: Int): View = (0 until list.adapter!!.itemCount).firstNotNullOf {
            list.scrollToPosition(it)
            idle()
            list.findViewById<View>(button)
        }

        card(R.id.premiumPromoButton).performClick()
        idle()
        assertEquals(FullVersionActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        card(R.id.btnEnableNotifications).performClick()
        idle()
        assertEquals(NotificationActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        card(R.id.card_button).performClick() // the tip of the day's share
        idle()
        assertTrue(main.supportFragmentManager.fragments.last() is SharePopup)
        // Back closes the share popup before the next card is searched for.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        card(R.id.btnOpenWeight).performClick()
        idle()
        // The weight card switches the bottom navigation to the weight tab instead of starting an
        // activity.
        assertEquals(Tab.WEIGHT, main.vb.bottomNavigation.activeTab)
    }

    @Test
    fun theAddDrinkTabsMoreIconOpensTheAboutDrinksList() {
        (main.vb.bottomNavigation.getChildAt(Tab.ADD_DRINK.ordinal) as ViewGroup).getChildAt(0).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.popup_add_drink_more).performClick()
        idle()
        val drinks = main.supportFragmentManager.fragments.filterIsInstance<DrinksFragment>().single()
        val texts = drinks.requireView().views().filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.contains(main.getString(R.string.about_drinks_title)))
    }

    @Test
    fun drinksDeletedFromTheDayListAreQueuedForTheBackendAndFitbit() {
        // With isFitbitSync on, deleting a drink is also expected to queue its fitbit_log_id.
        AppPreferences.getFitPrefs().isFitbitSync = true
        Realm.getDefaultInstance().use { realm ->
            DrinkingContainer().apply {
                for ((logId, volume) in listOf(111L to 500f, 222L to 250f)) {
                    add(Drinking(-1, 1, Date().time, volume, DateFormats.getDateFormat().format(Date()), "t$logId", "mainScreen", true)
                        .apply { fitbit_log_id = logId })
                }
            }.saveToDB(realm)
        }
        // A new MainActivity is built after the drinks are saved, so its feed is created with them
        // already in the database.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val feed = main.supportFragmentManager.fragments.filterIsInstance<MainFeedFragment>().single()
        feed.requireView().views().filterIsInstance<TextView>().first { it.text == main.getString(R.string.more_info) }.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(OneDayStatActivity::class.java.name, intent.component?.className)
        val day = Robolectric.buildActivity(OneDayStatActivity::class.java, intent).setup().get()
        idle()
        val percent = day.findViewById<TextView>(R.id.tvPercent)
        // 500 + 250 = 750, which is 37.5% of the 2000 goal seen in the statistics test, shown
        // rounded as 38%.
        assertEquals("38%", percent.text)

        repeat(2) {
            // Row 0 is deleted twice; after the first deletion the remaining drink moves up to row
            // 0.
            day.findViewById<RecyclerView>(R.id.rvDrinks).getChildAt(0).findViewById<View>(R.id.item_drinking_delete).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        assertEquals("0%", percent.text)
        // Both deletions are queued as a JSON array for the backend, and both log ids as a
        // comma-separated list; the ids are compared as a set, so their order is not checked.
        assertEquals(2, JSONArray(AppPreferences.getWaterPrefs().deletedDrinksForSync).length())
        assertEquals(setOf("111", "222"), AppPreferences.getWaterPrefs().fitbitDeletedDrinksForSync.split(",").toSet())
    }
}
