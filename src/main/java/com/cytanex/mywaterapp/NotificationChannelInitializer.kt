/*
 * Creates the app's notification channels as a startup task, on Android 8.0 (O) and newer only.
 * Each run first deletes a legacy reminders channel. It then checks every id in
 * NotificationChannelsManager.Channel.values and returns early when all of them already exist.
 */
package com.cytanex.mywaterapp

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.notifications.NotificationChannelsManager

object NotificationChannelInitializer : Runnable {

    override fun run() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val manager =
            getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Remove the old reminders channel.
        manager.deleteNotificationChannel("mywater_reminders_channel")

        // If even one channel is missing, the whole list is submitted, and
        // createNotificationChannels does not duplicate ids that already exist.
        val allChannelsCreated = NotificationChannelsManager.Channel.values.all {
            manager.getNotificationChannel(it.channelId) != null
        }
        if (allChannelsCreated) {
            return
        }

        val channels = NotificationChannelsManager.Channel.values.map { channel ->
            NotificationChannel(
                channel.channelId,
                getAppContext().getString(channel.nameId),
                channel.importance
            )
        }
        manager.createNotificationChannels(channels)
    }
}
