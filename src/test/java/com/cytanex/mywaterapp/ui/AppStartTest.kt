package com.cytanex.mywaterapp.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.ui.activity.PremiumPromoActivity
import com.cytanex.mywaterapp.ui.fragments.MainFeedFragment
import com.cytanex.mywaterapp.ui.other.TutorialActivity
import com.cytanex.mywaterapp.ui.popup.addDrink.AddDrinkDialog
import com.cytanex.mywaterapp.ui.setting.NotificationActivity
import com.cytanex.mywaterapp.ui.setting.SettingsActivity
import com.cytanex.mywaterapp.view.WaterBottomNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import kotlin.reflect.KClass

/**
 * The app's start as a user meets it: the launcher routes a new user through the tutorial, the
 * daily goal and the reminders to the main screen, and a returning user straight to its first tab,
 * where an added drink shows in today's total.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun startTheAppOnTheBackend() {
        AppHost.createProviders()
        TestBackend.pointTheAppAtIt()
    }

    /**
     * Runs what the screens posted, a second on: taps come no faster than the app's tap throttle.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Starts the activity the given one started, with its intent, as the system would.
     */
    private fun <A : Activity> next(from: Activity, expected: KClass<A>): A {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(expected.java.name, intent.component?.className)
        return Robolectric.buildActivity(expected.java, intent).setup().get().also { idle() }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The text of the home feed's progress card: what is drunk today of the day's goal.
     */
    private fun todaysTotal(main: MainActivity): String {
        val feed = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MainFeedFragment>().single()
        assertTrue(feed.isVisible)
        return feed.requireView().findViewById<TextView>(R.id.stat3).text.toString()
    }

    private fun startAsReturningUser(): MainActivity {
        AppHost.completeTheProfile()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return next(splash, MainActivity::class)
    }

    @Test
    fun newUserGoesFromTheTutorialThroughSettingsAndRemindersToTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val tutorial = next(splash, TutorialActivity::class)

        tutorial.findViewById<View>(R.id.title_tv).performClick()
        val settings = next(tutorial, SettingsActivity::class)
        settings.findViewById<View>(R.id.btnDone).performClick()
        val reminders = next(settings, NotificationActivity::class)
        reminders.findViewById<View>(R.id.firstStartButton).performClick()
        // The paywall comes next for a free user; skipping it keeps the user free.
        val promo = next(reminders, PremiumPromoActivity::class)
        promo.findViewById<View>(R.id.negative_button).performClick()
        val main = next(promo, MainActivity::class)

        assertTrue(AppPreferences.getWaterPrefs().isProfileComplete)
        assertEquals(WaterBottomNavigation.Tab.MY_WATER, main.vb.bottomNavigation.activeTab)
        todaysTotal(main)
    }

    @Test
    fun returningUserStartsOnTheFirstTab() {
        val main = startAsReturningUser()

        assertEquals(WaterBottomNavigation.Tab.MY_WATER, main.vb.bottomNavigation.activeTab)
        assertTrue(texts(main.window.decorView).contains(todaysTotal(main)))
    }

    @Test
    fun addingADrinkChangesTodaysTotalOnTheFirstTab() {
        val main = startAsReturningUser()
        val before = todaysTotal(main)

        // The add tab takes taps on its round icon
        (main.vb.bottomNavigation.getChildAt(WaterBottomNavigation.Tab.ADD_DRINK.ordinal) as ViewGroup).getChildAt(0).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AddDrinkDialog
        val firstDrink = dialog.findViewById<ViewGroup>(R.id.drink_list)!!.getChildAt(0)
        firstDrink.performClick()
        idle()
        dialog.findViewById<View>(R.id.saveButton)!!.performClick()
        idle()

        assertNotEquals(before, todaysTotal(main))
    }
}
