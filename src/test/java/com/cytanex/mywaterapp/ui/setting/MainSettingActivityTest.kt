/*
 * Opens the settings hub with providers ready. The goal line must show the stored daily need as a
 * whole number followed by the ml string. Tapping the drink-rearranging row must start the full
 * version screen for a user without the full version.
 */
package com.cytanex.mywaterapp.ui.setting

import android.widget.TextView
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainSettingActivityTest {

    @Test
    fun theHubShowsTheGoalAndSendsAFreeUserFromRearrangingToThePurchaseScreen() {
        AppHost.createProviders()
        val activity = Robolectric.buildActivity(MainSettingActivity::class.java).setup().get()
        // toInt drops the fraction, so a need of 2000.0 must show as "2000" followed by the ml
        // string.
        val goal = AppPreferences.getWaterPrefs().waterNeed.toInt()
        assertEquals("$goal ${activity.getString(R.string.ml)}", activity.findViewById<TextView>(R.id.tvWaterNorm).text.toString())

        activity.findViewById<android.view.View>(R.id.rlPermutationWater).performClick()
        assertEquals(FullVersionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
