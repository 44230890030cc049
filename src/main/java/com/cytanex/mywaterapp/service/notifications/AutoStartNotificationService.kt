/*
 * Schedules the reminder alarm through ReminderNotifier when the service is created, showing a
 * toast before and after.
 */
package com.cytanex.mywaterapp.service.notifications

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.other.notifications.ReminderNotifier

class AutoStartNotificationService : Service() {

    /**
     * Binding is not supported, so clients can only start the service.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        showToast(message = "Run notifications after boot starts...")
        ReminderNotifier.scheduleAlarm()
        showToast(message = "Run notifications after boot end")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky service that is killed is recreated, which reruns onCreate and schedules the
        // alarm again.
        return START_STICKY
    }
}
