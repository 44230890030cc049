/*
 * Declares the app's notification channels, each with an id, a string resource for its visible
 * name and an importance level; values caches the array of entries.
 */
package com.cytanex.mywaterapp.other.notifications

import android.app.NotificationManager
import androidx.annotation.StringRes
import com.cytanex.mywaterapp.R

object NotificationChannelsManager {
    enum class Channel(val channelId: String, @StringRes val nameId: Int, val importance: Int) {
        DRINK_REMINDER(
            "channel_drink_reminders",
            R.string.channel_name_drink_reminder,
            NotificationManager.IMPORTANCE_HIGH
        );

        companion object {
            @JvmField
            val values = values()
        }
    }
}
