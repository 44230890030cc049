/*
 * Handles the reminder alarm broadcast: it decides whether to post a drink reminder, then
 * schedules the next alarm. Three checks run in order: enough time since the last recorded drink,
 * the app not being in the foreground, and the current time lying inside the stored start–end
 * window. The window's hour and minute fields are the ones ReminderNotifier.scheduleAlarm last
 * parsed and stored. Each alarm fires once, so the final scheduleAlarm call is what keeps
 * reminders coming.
 */
package com.cytanex.mywaterapp.other.notifications

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.logDebug
import java.util.Calendar

class NotificationPublisher : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The interval is in minutes, so 60 gives 3,600,000 ms, halved to 1,800,000.
        val halfDurationOfInterval = (AppPreferences.getWaterPrefs().interval * 60000).toLong() / 2
        val previousTrigger = AppPreferences.getWaterPrefs().lastDrinkTime
        val cal = Calendar.getInstance()
        cal.timeInMillis = System.currentTimeMillis()
        cal.timeInMillis = cal.timeInMillis - halfDurationOfInterval
        // With a 60-minute interval, a drink logged 20 minutes ago suppresses the reminder, while
        // one logged 30 minutes ago does not.
        var needToShowNotification = previousTrigger <= cal.timeInMillis
        if (needToShowNotification) {
            logDebug(message = "Давно не пили воду - показываем уведомление")
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val procInfos = activityManager.runningAppProcesses
            // Stays true unless a foreground process lists this app's package, so true means the
            // app is not on screen.
            var running = true
            for (procInfo in procInfos.filter { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }) {
                for (runningPackage in procInfo.pkgList.filter { it == context.packageName }) {
                    running = false
                }
            }
            if (running) {
                logDebug(message = "Приложение в фоне - показываю уведомление")

                val cP = Calendar.getInstance()
                cP.timeInMillis = System.currentTimeMillis()
                logDebug("TAGGGGGGG", "cal H = ${cP.get(Calendar.HOUR_OF_DAY)}")
                logDebug("TAGGGGGGG", "cal M = ${cP.get(Calendar.MINUTE)}")
                logDebug("TAGGGGGGG", "cal S = ${cP.get(Calendar.SECOND)}")

                logDebug("TAGGGGGGG", "wp S H = ${AppPreferences.getWaterPrefs().startHour}")
                logDebug("TAGGGGGGG", "wp S M = ${AppPreferences.getWaterPrefs().startMinute}")
                logDebug("TAGGGGGGG", "wp E H = ${AppPreferences.getWaterPrefs().endHour}")
                logDebug("TAGGGGGGG", "wp E M = ${AppPreferences.getWaterPrefs().endMinute}")

                // A start hour later than the end hour means the window crosses midnight; equal
                // hours take the same-day branch.
                if (AppPreferences.getWaterPrefs().startHour > AppPreferences.getWaterPrefs().endHour) {
                    val nowTime = System.currentTimeMillis()
                    val beginCal = Calendar.getInstance().apply {
                        timeInMillis = nowTime
                        set(Calendar.SECOND, 0)
                        set(Calendar.MINUTE, AppPreferences.getWaterPrefs().startMinute)
                        set(Calendar.HOUR_OF_DAY, AppPreferences.getWaterPrefs().startHour)
                    }
                    val beginTime = beginCal.timeInMillis
                    // Seconds set to 59 so the whole end minute still counts as inside the window.
                    val endCal = Calendar.getInstance().apply {
                        timeInMillis = nowTime
                        set(Calendar.SECOND, 59)
                        set(Calendar.MINUTE, AppPreferences.getWaterPrefs().endMinute)
                        set(Calendar.HOUR_OF_DAY, AppPreferences.getWaterPrefs().endHour)
                    }
                    val endTime = endCal.timeInMillis

                    // The window runs over midnight: it holds the time from today's start on and
                    // the time up to today's end.
                    needToShowNotification = beginTime <= nowTime || nowTime <= endTime
                    // With start 22:00 and end 06:30, 23:10 passes the first test and 05:00 the
                    // second, while 12:00 passes neither.
                    if (needToShowNotification) {
                        // Every reminder uses id 0, so a new one replaces any still shown.
                        manager.notify(0, ReminderNotifier.createNotification())
                    }
                } else {

                    logDebug(message = "else[1]")

                    // Same-day window: hour after the start hour, or equal with the minute at or
                    // past the start minute, and hour not past the end hour. With 08:00–21:30,
                    // 07:59 fails; 21:45 passes here but the end-minute check below stops it.
                    // Outside the window nothing is posted.
                    when {
                        (cP.get(Calendar.HOUR_OF_DAY) > AppPreferences.getWaterPrefs().startHour
                                || cP.get(Calendar.HOUR_OF_DAY) == AppPreferences.getWaterPrefs().startHour
                                && cP.get(Calendar.MINUTE) >= AppPreferences.getWaterPrefs().startMinute)
                                && cP.get(Calendar.HOUR_OF_DAY) <= AppPreferences.getWaterPrefs().endHour -> {
                            if (cP.get(Calendar.HOUR_OF_DAY) == AppPreferences.getWaterPrefs().endHour && cP.get(
                                    Calendar.MINUTE
                                ) > AppPreferences.getWaterPrefs().endMinute
                            ) {
                                // Past the end minute: no notification, but the next alarm is
                                // still set at the end.
                            } else {
                                logDebug(message = "time verification passed. Show notification")
                                manager.notify(0, ReminderNotifier.createNotification())
                            }
                        }
                    }
                }
            } else {
                logDebug(message = "Приложение не в фоне - не показываю уведомление")
            }
        } else {
            logDebug(message = "Недавно пили воду - не показываем уведомление")
        }
        // Runs on every path, even when no notification was shown, so the next alarm is always
        // queued.
        ReminderNotifier.scheduleAlarm()
    }
}
