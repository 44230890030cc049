package com.cytanex.mywaterapp.other.notifications

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Keeps the reminder alarm in step with the reminder settings, and tells the screens when the
 * reminders were turned off because their permissions were taken away.
 */
object NotificationPermissionHandler {

    sealed class ReminderEvent {
        object Disabled : ReminderEvent()
    }

    private val reminderEvents =
        MutableSharedFlow<ReminderEvent>(0, 1, BufferOverflow.DROP_OLDEST)
    val events: SharedFlow<ReminderEvent> = reminderEvents.asSharedFlow()

    /**
     * Schedules the next reminder from the saved settings, or cancels it when they are off.
     */
    fun refresh() {
        ReminderNotifier.scheduleAlarm()
    }

    /**
     * The reminders setting has been turned off: the pending alarm is cancelled and the screens
     * are told.
     */
    fun onPermissionsRevoked() {
        ReminderNotifier.scheduleAlarm()
        reminderEvents.tryEmit(ReminderEvent.Disabled)
    }
}
