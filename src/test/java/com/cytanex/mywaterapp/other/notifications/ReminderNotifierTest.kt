/*
 * Drives ReminderNotifier and the NotificationPublisher receiver on a wall clock set with
 * SystemClock.setCurrentTimeMillis. It checks the alarm's trigger time and whether a notification
 * is posted. Each test first stores a reminder window and interval through remindBetween, then
 * schedules the alarm or fires the receiver; channels runs the startup tasks before every test.
 * Tests that fire the receiver call inTheBackground first, which fakes the process importance
 * through the shadow ActivityManager. The last test goes through NotificationActivity's interval
 * picker and reads back the interval it stores.
 */
package com.cytanex.mywaterapp.other.notifications

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.cytanex.mywaterapp.AppHost
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.ui.setting.NotificationActivity
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The reminder alarm and the receiver it wakes, on a clock the test sets (the reminder classes
 * read the time through the instrumented System.currentTimeMillis).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MWApplication::class, instrumentedPackages = ["com.cytanex.mywaterapp.other.notifications"])
class ReminderNotifierTest {

    private val app get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The shadow AlarmManager, whose nextScheduledAlarm gives the trigger time and the
     * PendingIntent of the alarm that was set.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notificationManager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Runs MWApplication's startup tasks before each test, ahead of anything that schedules or
     * posts.
     */
    @Before
    fun channels() {
        MWApplication.requireInstance().runStartupTasks()
    }

    /**
     * Converts a local date-time to epoch millis in the JVM's default zone, the same scale that
     * setCurrentTimeMillis and the alarm trigger times use.
     */
    private fun millis(time: LocalDateTime) = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** The app's process is in the background. */
    private fun inTheBackground() {
        // Replaces the process list with one entry for this package at IMPORTANCE_CACHED, so any
        // importance check on the app's own process sees it as not in the foreground.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(app.packageName, 1, arrayOf(app.packageName)).apply {
                importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
            }
        ))
    }

    /**
     * Enables reminders and stores start and end as HH:mm strings and the interval in minutes; the
     * values stay in the water preferences for the rest of the test.
     */
    private fun remindBetween(start: String, end: String, intervalMinutes: Int) {
        val prefs = AppPreferences.getWaterPrefs()
        prefs.isEnabled = true
        prefs.start = start
        prefs.end = end
        prefs.interval = intervalMinutes
    }

    @Test
    fun theNextReminderIsTheNextIntervalFromTheStartOfTheWindow() {
        SystemClock.setCurrentTimeMillis(millis(LocalDateTime.of(2024, 3, 5, 10, 5)))
        remindBetween("08:00", "22:00", 60)

        // The steps run from 08:00 every 60 minutes, and 10:05 lies past the 10:00 step, so the
        // next step, 11:00, is expected.
        ReminderNotifier.scheduleAlarm()

        val alarm = alarms.nextScheduledAlarm!!
        assertEquals(millis(LocalDateTime.of(2024, 3, 5, 11, 0)), alarm.triggerAtTime)
        // The alarm's PendingIntent must target NotificationPublisher, the receiver the other
        // tests call directly.
        assertEquals(NotificationPublisher::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    @Test
    fun anOvernightWindowRemindsOnBothSidesOfMidnightOnly() {
        // An end earlier than the start makes the window run across midnight.
        remindBetween("22:00", "06:00", 60)
        ReminderNotifier.scheduleAlarm()
        val receiver = NotificationPublisher()
        inTheBackground()

        // The clock only moves on: midday, the evening, then the night after.
        for ((time, reminds) in listOf(
            LocalDateTime.of(2024, 3, 5, 12, 30) to false,
            LocalDateTime.of(2024, 3, 5, 23, 30) to true,
            LocalDateTime.of(2024, 3, 6, 3, 30) to true
        )) {
            // Notifications are cleared on each pass, so the count shows only what this onReceive
            // posted.
            notificationManager.cancelAll()
            SystemClock.setCurrentTimeMillis(millis(time))
            receiver.onReceive(app, Intent(app, NotificationPublisher::class.java))
            // 12:30 lies outside 22:00 to 06:00 and posts nothing; 23:30 and 03:30 lie inside and
            // post one each.
            assertEquals("at $time", if (reminds) 1 else 0, shadowOf(notificationManager).allNotifications.size)
        }
    }

    @Test
    fun anAlarmPastTheEndOfTheDayStillSetsTheNextOne() {
        SystemClock.setCurrentTimeMillis(millis(LocalDateTime.of(2024, 3, 5, 10, 5)))
        remindBetween("08:00", "21:30", 15)
        ReminderNotifier.scheduleAlarm()
        // 21:45 is past the 21:30 end, so no notification is expected. The receiver must still set
        // the next alarm, at 22:00, the next 15-minute step counted from 08:00.
        SystemClock.setCurrentTimeMillis(millis(LocalDateTime.of(2024, 3, 5, 21, 45)))
        inTheBackground()

        NotificationPublisher().onReceive(app, Intent(app, NotificationPublisher::class.java))

        assertEquals(0, shadowOf(notificationManager).allNotifications.size)
        assertEquals(millis(LocalDateTime.of(2024, 3, 5, 22, 0)), alarms.nextScheduledAlarm!!.triggerAtTime)
    }

    @Test
    fun theIntervalTheRemindersScreenShowsIsTheOneItSaves() {
        AppHost.createProviders()
        remindBetween("08:00", "22:00", 120)
        val screen = Robolectric.buildActivity(NotificationActivity::class.java).setup()

        screen.get().findViewById<View>(R.id.intervalLayout).performClick()
        // Done without turning the picker takes the position it opens on, 1 h 30 min.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.doneButton).performClick()
        // The screen goes through pause, stop and destroy before the preference is read, so the
        // check holds whether the screen saves on Done or later in its lifecycle.
        screen.pause().stop().destroy()

        // The 120 minutes stored before the screen opened are replaced by 90.
        assertEquals(90, AppPreferences.getWaterPrefs().interval)
    }
}
