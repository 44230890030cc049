package com.cytanex.mywaterapp.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.api.TestBackend
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.fragments.onboarding.OnboardingMainFragment
import com.cytanex.mywaterapp.ui.fragments.onboardingv2.ThreeUsefulTipsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The onboardings' questions end with the goal worked out from the answers as the user's daily
 * goal: v2, which the main screen opens on a first launch, ends on the main screen; v1 ends on the
 * tips.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun startTheAppOnTheBackend() {
        AppHost.createProviders()
        TestBackend.pointTheAppAtIt()
    }

    /**
     * The preferences object outlives the test's application; the next test starts as a new user.
     */
    @After
    fun forgetTheUser() {
        AppPreferences.getWaterPrefs().prefs.edit().clear().commit()
    }

    private fun startedBy(activity: Activity, expected: Class<out Activity>): Intent =
        shadowOf(activity).nextStartedActivity.also { assertEquals(expected.name, it.component?.className) }

    private fun tap(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    @Test
    fun firstLaunchGoesThroughTheOnboardingToTheMainScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val onboarding = Robolectric.buildActivity(OnboardingActivityV2::class.java, startedBy(main, OnboardingActivityV2::class.java))
            .setup().get()
        compose.waitForIdle()
        assertTrue(onboarding.supportFragmentManager.fragments.single() is OnboardingMainFragment)

        tap("Sign up")
        tap("Female")
        repeat(4) { tap("Next") } // gender, then weight, height and age as they stand
        tap("Skip") // the name page has no questions
        repeat(6) { tap("Next") } // activity, climate, drinks, fruit, motherhood
        tap("Skip") // nor has the goals page
        tap("Next") // the goal worked out
        tap("Next") // the goal as set on the sheet
        tap("Log your first drink")

        val next = startedBy(onboarding, MainActivity::class.java)
        assertEquals("mywaterapp://add_drink", next.dataString)
        assertTrue(onboarding.isFinishing)
        // 55 kg, a woman who trains rarely, aged 25: 0.03 l per kg, times 0.8
        assertEquals(1320f, AppPreferences.getWaterPrefs().waterNeed)
        assertTrue(AppPreferences.getWaterPrefs().isProfileComplete)
    }

    @Test
    fun setupStepsSaveTheProfileAndEndOnTheTips() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        compose.waitForIdle()

        tap("Sign up")
        tap("Male")
        tap("Next")
        tap("Next") // 55 kg
        tap("Next") // low activity
        tap("Drink more water")
        tap("Next")
        compose.onNodeWithText("1760 ml").assertExists() // 0.04 l per kg, times 0.8
        tap("Next")

        assertTrue(onboarding.supportFragmentManager.fragments.single() is ThreeUsefulTipsFragment)
        AppPreferences.getWaterPrefs().apply {
            assertEquals(1760f, waterNeed)
            assertEquals(0, genderId)
            assertTrue(prefs.getString("goals", "")!!.contains("drinkMoreWater:1"))
        }
    }
}
