/*
 * Two Robolectric tests of MainActivity with a complete profile on the test backend: one walks the
 * settings tab to the app style screen, picks the classic card and checks that the my-water tab
 * then shows a resumed MainPageFragment; the other starts from the splash with a seeded rate
 * counter and follows the rate popup's two answers. Each tap is followed by idle so posted work
 * runs before the next lookup, and the choreographer is paused before any activity is built.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.app_styles.AppStyle
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.SplashActivity
import com.cytanex.mywaterapp.ui.popup.PopupRate
import com.cytanex.mywaterapp.view.WaterBottomNavigation.Tab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The classic home page, picked on the app style screen of the settings tab, and the rate popup it
 * opens on the app's fifth start. Its wave animations repeat forever and each refresh starts another
 * set, so the frames stay still here and the tests have a sandbox of their own (instrumentedPackages),
 * which the animations can't outlive into others.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.cytanex.mywaterapp.ui.fragments"])
class ClassicHomePageTest {

    /**
     * Advances the main looper's clock by one second, so delayed posts that fall due within it run
     * as well as those already queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @After
    fun forgetTheUser() {
        // Clears the water preferences, which hold the rate counter and the app style that the
        // second test writes.
        AppPreferences.getWaterPrefs().prefs.edit().clear().commit()
    }

    @Test
    fun pickingTheClassicStyleShowsTheClassicHomePage() {
        AppHost.createProviders()
        TestBackend.pointTheAppAtIt()
        AppHost.completeTheProfile()
        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The tab's ordinal is used as the child index, so the navigation's children must be in
        // the enum's order.
        main.vb.bottomNavigation.getChildAt(Tab.SETTINGS.ordinal).performClick()
        idle()
        val settings = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        // Finds the TextView showing exactly the text and gives back its parent, the row that
        // takes clicks; it is null when no view below matches, so the !! below fails the test
        // there.
        fun View.row(text: String): View? = if (this is TextView && this.text == text) parent as View
            else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).row(text) } }
        settings.requireView().row(main.getString(R.string.app_style_title))!!.performClick()
        idle()
        main.supportFragmentManager.fragments.filterIsInstance<AppStyleSettingsFragment>().single().vb.cvOld.performClick()
        // Back leaves the app style screen before the tab is switched.
        main.onBackPressedDispatcher.onBackPressed()
        idle()

        main.vb.bottomNavigation.getChildAt(Tab.MY_WATER.ordinal).performClick()
        idle()
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<MainPageFragment>().single().isResumed)
    }

    @Test
    fun theFifthStartAsksForARatingThatOpensTheStorePageOrTheMailChooser() {
        AppHost.createProviders()
        TestBackend.pointTheAppAtIt()
        AppHost.completeTheProfile()
        AppPreferences.getWaterPrefs().apply {
            // With 4 starts already counted, the launch below makes the fifth.
            prefs.edit().putInt("RATE_COUNTER", 4).commit()
            appStyle = AppStyle.CLASSIC
        }
        ShadowChoreographer.setPaused(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The intent the splash started is handed to MainActivity, so it starts the way the splash
        // sends it on.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle()
        val rate = shadowOf(main).nextStartedActivity
        assertEquals(PopupRate::class.java.name, rate?.component?.className)

        val liked = Robolectric.buildActivity(PopupRate::class.java, rate).setup().get()
        liked.findViewById<View>(R.id.like).performClick()
        val store = shadowOf(liked).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link carries the running package's name as its id.
        assertEquals("market://details?id=${main.packageName}", store.dataString)

        // The popup shows on the fifth start only; the one it started is opened again for the other answer
        val disliked = Robolectric.buildActivity(PopupRate::class.java, rate).setup().get()
        disliked.findViewById<View>(R.id.dislike).performClick()
        val chooser = shadowOf(disliked).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the mail intent in EXTRA_INTENT; the class-typed getParcelableExtra
        // reads it back with its type.
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)
    }
}
