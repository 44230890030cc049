package com.cytanex.mywaterapp.ui.fragments

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.view.WaterBottomNavigation.Tab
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
 * The classic home page, picked on the app style screen of the settings tab. Its wave animations
 * repeat forever and each refresh starts another set, so the frames stay still here and the test
 * has a sandbox of its own (instrumentedPackages), which the animations can't outlive into others.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.cytanex.mywaterapp.ui.fragments"])
class ClassicHomePageTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun pickingTheClassicStyleShowsTheClassicHomePage() {
        AppHost.createProviders()
        TestBackend.pointTheAppAtIt()
        AppHost.completeTheProfile()
        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.vb.bottomNavigation.getChildAt(Tab.SETTINGS.ordinal).performClick()
        idle()
        val settings = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        fun View.row(text: String): View? = if (this is TextView && this.text == text) parent as View
            else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).row(text) } }
        settings.requireView().row(main.getString(R.string.app_style_title))!!.performClick()
        idle()
        main.supportFragmentManager.fragments.filterIsInstance<AppStyleSettingsFragment>().single().vb.cvOld.performClick()
        main.onBackPressedDispatcher.onBackPressed()
        idle()

        main.vb.bottomNavigation.getChildAt(Tab.MY_WATER.ordinal).performClick()
        idle()
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<MainPageFragment>().single().isResumed)
    }
}
