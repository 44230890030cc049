/*
 * Builds the drink reminder notification and schedules the alarm that delivers it. scheduleAlarm
 * parses the start and end times, stores their hours and minutes for NotificationPublisher, moves
 * the window start forward by whole intervals until it lies in the future, and sets one exact
 * wake-up alarm whose broadcast reaches NotificationPublisher. That receiver calls
 * createNotification when its checks pass and then scheduleAlarm again, forming a repeating chain.
 */
package com.cytanex.mywaterapp.other.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.getResourceId
import com.cytanex.mywaterapp.other.extensions.logDebug
import com.cytanex.mywaterapp.ui.SplashActivity
import java.util.Calendar
import java.util.Locale
import kotlin.random.Random

object ReminderNotifier {

    /**
     * Tap action opening SplashActivity; CLEAR_TOP with SINGLE_TOP reuses an existing instance
     * rather than stacking another, and the fixed request code 100 with FLAG_UPDATE_CURRENT shares
     * one PendingIntent across reminders.
     */
    private fun createFullscreenPendingIntent(): PendingIntent {
        val context = getAppContext()
        val fullscreenIntentFlags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        Intent(context, SplashActivity::class.java).let { fullscreenIntent ->
            fullscreenIntent.addFlags(fullscreenIntentFlags)
            return PendingIntent.getActivity(context, 100, fullscreenIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }


    fun createNotification() : Notification? {
        val context = getAppContext()

        // The upper bound is exclusive, so this picks 1 to 50, selecting a string resource named
        // notification1_1 through notification1_50.
        val randNum = (Random.nextInt(1, 51))
        val resourceId = getResourceId("notification1_$randNum", "string")
        val message = context.resources.getString(resourceId)

        return NotificationCompat.Builder(
            getAppContext(),
            NotificationChannelsManager.Channel.DRINK_REMINDER.channelId
        ).apply {
            setSmallIcon(R.drawable.ic_to_test_local)
            // Priority takes effect only below Android 8, where there are no channels; it matches
            // the channel's high importance.
            priority = NotificationCompat.PRIORITY_HIGH
            setContentTitle(context.getString(R.string.time_to_drink))
            setContentText(message)
            setStyle(NotificationCompat.BigTextStyle().bigText(message))
            setAutoCancel(true)
            setShowWhen(true)
            color = ContextCompat.getColor(context, R.color.teal_700)
            setContentIntent(createFullscreenPendingIntent())

            var str = AppPreferences.getWaterPrefs().sound
            var finalStr: String? = str?.lowercase(Locale.getDefault())
            // String?.equals returns false for a null receiver, so a missing preference goes to
            // the else branch, where the null check leaves sound and defaults unset.
            val isVibrationOnly = finalStr.equals("vibrationsound", false)

            if (isVibrationOnly) {
                setSound(null)
                setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
            } else {
                val sound = AppPreferences.getWaterPrefs().sound
                if (sound != null) {
                    // The lowercased preference names a raw resource whose id forms an
                    // android.resource URI; from Android 8 on, the channel's settings govern the
                    // sound.
                    val id = context.resources.getIdentifier(sound.lowercase(Locale.getDefault()), "raw", context.packageName)
                    val uriString = "android.resource://${context.packageName}/${id}"
                    val soundUri: Uri? = Uri.parse(uriString)

                    soundUri?.let {
                        setSound(soundUri)
                        setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                    } ?: setDefaults(NotificationCompat.DEFAULT_ALL)
                }
            }


        }.build()
    }

    fun scheduleAlarm() {

        // Minutes to milliseconds: 45 gives 2,700,000.
        val interval = (AppPreferences.getWaterPrefs().interval * 60000).toLong()
        // Start and end must be non-null strings for these casts. The parsed fields are written
        // back so NotificationPublisher checks against current settings.
        val (startH, startM) = DisplayUtils.parseTime(AppPreferences.getWaterPrefs().start as String)
        AppPreferences.getWaterPrefs().startHour = startH
        AppPreferences.getWaterPrefs().setStartMinuteValue(startM)
        val (endH, endM) = DisplayUtils.parseTime(AppPreferences.getWaterPrefs().end as String)
        AppPreferences.getWaterPrefs().endHour = endH
        AppPreferences.getWaterPrefs().endMinute = endM

        val currentHoursCal = Calendar.getInstance()
        currentHoursCal.timeInMillis = System.currentTimeMillis()

        val workHoursCal = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, startH)
            set(Calendar.MINUTE, startM)
            set(Calendar.SECOND, 0)
        }

        var triggeredTime = workHoursCal.timeInMillis

        // too early
        if (currentHoursCal.get(Calendar.HOUR_OF_DAY) < startH && endH < startH) {
            val tooEarly = Calendar.getInstance()
            tooEarly.timeInMillis = System.currentTimeMillis()
            tooEarly.set(Calendar.MINUTE, startM)
            tooEarly.set(Calendar.SECOND, 0)

            triggeredTime = tooEarly.timeInMillis
        }

        // while trigger in the past
        while (triggeredTime <= System.currentTimeMillis()) {
            triggeredTime += interval
        }
        val timing = AlarmTiming(triggeredTime, interval)

        val context = getAppContext()
        val intent = Intent(context, NotificationPublisher::class.java)
        // Request code 666 with the same receiver identifies one alarm; FLAG_CANCEL_CURRENT drops
        // any earlier PendingIntent, so one reminder alarm stays pending.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            666,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // ALARM MANAGER
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (AppPreferences.getWaterPrefs().isEnabled) {
            logDebug(message = "add a notification in alarmmanager")

            alarmManager.cancel(pendingIntent)
            logDebug(message = "triggeredTime: ${timing.triggeredTime}, interval: ${timing.interval}")

            // set
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timing.triggeredTime, pendingIntent)
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timing.triggeredTime, pendingIntent)
            }
        } else {
            // Cancelling also ends the chain, since no broadcast arrives to reschedule.
            logDebug(message = "remove a notification from alarmmanager")

            alarmManager.cancel(pendingIntent)
        }
    }

    private class AlarmTiming(val triggeredTime: Long, val interval: Long)
}
