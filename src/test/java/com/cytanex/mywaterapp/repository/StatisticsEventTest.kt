/*
 * Checks two statistics caches. The first test checks that DayStatisticsCache.addWater reaches an
 * EventBus subscriber with dayStatisticsChanged. The second checks that
 * MonthStatisticsCache.loadMonths lists only the current month for a user whose first launch is
 * the last day of this month. Both tests undo their changes in finally blocks, removing the
 * observer or clearing the cache and the preferences, so later tests do not inherit them.
 */
package com.cytanex.mywaterapp.repository

import android.os.Looper
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.EventBus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StatisticsEventTest {
    @Test
    fun aDrinkAddedThroughTheDayCacheReachesAScreenRegisteredForDayStatisticsChanged() {
        val received = mutableListOf<Pair<Int, List<Any>>>()
        // Registered the way StatisticsFragment registers itself.
        val screen = object : EventBus.Subscriber {
            override fun onEvent(eventId: Int, vararg args: Any) {
                received += eventId to args.toList()
            }
        }
        EventBus.addObserver(screen, EventBus.dayStatisticsChanged)
        try {
            // Joining the Job that addWater returns, then idling the main looper, lets anything it
            // posted to the main thread reach the subscriber before the assertion.
            runBlocking { DayStatisticsCache.addWater(3, 250f).join() }
            shadowOf(Looper.getMainLooper()).idle()
            // Exactly one event arrives, with a single argument: the pair of the key
            // add_total_drunk and the (3, 250f) given to addWater.
            assertEquals(
                listOf(EventBus.dayStatisticsChanged to listOf<Any>("add_total_drunk" to (3 to 250f))),
                received
            )
        } finally {
            EventBus.removeObserver(screen, EventBus.dayStatisticsChanged)
        }
    }

    @Test
    fun theMonthsLoadForAUserWhoStartedOnTheLastDayOfThisMonth() {
        AppPreferences.getWaterPrefs().firstLaunchDateMillis =
            Calendar.getInstance().run { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)); timeInMillis }
        try {
            // The 5-second timeout makes a load that never finishes fail the test instead of
            // hanging it.
            runBlocking { withTimeout(5000) { MonthStatisticsCache.loadMonths().join() } }
            // The months are expected as yyyy-MM in the default locale, with only the current
            // month present.
            assertEquals(listOf(SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(Date())), MonthStatisticsCache.getMonths().map { it.date })
        } finally {
            MonthStatisticsCache.clear()
            AppPreferences.getWaterPrefs().prefs.edit().clear().commit()
        }
    }
}
