/*
 * Covers two effects of the tips screen. Sharing the first card unlocks every tip, sets the
 * sharing flag in preferences, and hides the card's locked overlay. Reading the last tip an
 * achievement needs makes the screen start the completed-achievement screen when it finishes.
 * Providers are created before each test, and state is prepared in the database before the screen
 * is built.
 */
package com.cytanex.mywaterapp.ui.other

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.data.container.AdviceContainer
import com.cytanex.mywaterapp.data.openAppDatabase
import com.cytanex.mywaterapp.other.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdviceActivityTest {

    /**
     * Runs before every test, since both tests build the screen after it.
     */
    @Before
    fun startSdks() = AppHost.createProviders()

    @Test
    fun sharingOnTwitterUnlocksEveryTip() {
        // The controller is kept so the test can drive the pause and resume steps.
        val controller = Robolectric.buildActivity(AdviceActivity::class.java).setup()
        val pager = controller.get().findViewById<ViewGroup>(R.id.advicePager)
        // Clicks the share icon on the first pager card. The pause and resume that follow mimic
        // leaving for the share and coming back, before any state is checked.
        pager.getChildAt(0).findViewById<View>(R.id.ivTw).performClick()
        controller.pause().resume()

        // Every stored tip must be marked opened, not just the one on the first card.
        openAppDatabase().use { realm -> assertTrue(AdviceContainer(realm).list.all { it.isOpened }) }
        assertTrue(AppPreferences.getWaterPrefs().isAdvicesUnlockedFromSharing)
        // The first card is looked up again after the resume, and its locked overlay must be gone.
        val card = controller.get().findViewById<ViewGroup>(R.id.advicePager).getChildAt(0)
        assertEquals(View.GONE, card.findViewById<View>(R.id.llLocked).visibility)
    }

    @Test
    fun readingTheLastTipItNeedsCompletesTheTipsAchievementAndShowsIt() {
        // The tips achievement (the fourth) needs 12 tips read; 11 are already counted.
        val title = openAppDatabase().use { realm ->
            val tips = AchievementContainer(realm)[3]
            // One below the target, so the screen's own counting must take it the rest of the way.
            realm.executeTransaction { tips.curr_count = tips.purpose_count - 1 }
            tips.titleName
        }
        val activity = Robolectric.buildActivity(AdviceActivity::class.java).setup().get()
        // Finishing the screen is where the test expects the completed-achievement screen to be
        // started.
        activity.finish()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AchievementCompletedActivity::class.java.name, intent.component!!.className)
        val shown = Robolectric.buildActivity(AchievementCompletedActivity::class.java, intent).setup().get()
        val card = shown.findViewById<ViewGroup>(R.id.pager).getChildAt(0)
        val name = shown.getString(shown.resources.getIdentifier(title, "string", shown.packageName))
        // The card's title must match the achievement's title resource, resolved by name.
        assertEquals(name, card.findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
