/*
 * Reacts to changes in the exact-alarm permission. When exact alarms are no longer allowed and
 * notifications are also denied, it switches water reminders off and tells the permission handler.
 * Any other broadcast, or a device below Android S, leaves everything unchanged.
 */
package com.cytanex.mywaterapp.service.notifications

import android.Manifest
import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.notifications.NotificationPermissionHandler

class NotificationsPermissionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The action is compared case-insensitively, and the SDK check guards the S-only
        // canScheduleExactAlarms call below.
        if (AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED.equals(
                intent.action,
                ignoreCase = true
            ) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        ) {

            // Takes the alarm service from the app context rather than the receiver's context.
            val alarmManager = getAppContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // If exact alarms are still allowed, reminders stay as they are.
            if (!alarmManager.canScheduleExactAlarms()) {
                val isNotificationsPermissionDenied =
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_DENIED

                // Neither exact alarms nor notifications are allowed: turn reminders off
                if (isNotificationsPermissionDenied) {
                    // The preference is set before the handler runs, so it is already false by
                    // then.
                    AppPreferences.getWaterPrefs().isEnabled = false
                    NotificationPermissionHandler.onPermissionsRevoked()
                }
            }
        }
    }
}
