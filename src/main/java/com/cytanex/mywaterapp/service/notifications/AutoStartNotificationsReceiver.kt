/*
 * Starts AutoStartNotificationService through the application context when a boot-completed
 * broadcast arrives.
 */
package com.cytanex.mywaterapp.service.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cytanex.mywaterapp.other.extensions.getAppContext

class AutoStartNotificationsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {

        // Calling equals on the literal means a null action fails the check instead of throwing.
        if(intent != null && "android.intent.action.BOOT_COMPLETED".equals(intent.action, ignoreCase = true)) {
            try {
                getAppContext().startService(Intent(getAppContext(), AutoStartNotificationService::class.java))
            }  catch (e: Throwable) {
                // Any failure to start the service is printed and swallowed, so it never leaves
                // onReceive.
                e.printStackTrace()
            }
        }
    }
}
