/*
 * Exposes the stored water settings as a state flow and writes single settings back to
 * preferences. The state has two writers: every value of AppRepository.settingsFlow(), collected
 * for the life of viewModelScope, and reload, which reads all stored water prefs on the IO
 * dispatcher. Whichever of them writes last wins. The change methods write preferences directly
 * and do not reload the state themselves.
 */
package com.cytanex.mywaterapp.viewmodel

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.AppRepository
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.notifications.NotificationPermissionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
class SettingsViewModel : ViewModel() {
    /**
     * Starts as an empty map so collectors see a value before any load finishes.
     */
    private val settingsState: MutableStateFlow<Any?> = MutableStateFlow(emptyMap<String, Any?>())

    /**
     * A read-only view handed out through settings, so only this class can write the state.
     */
    private val mSettings: StateFlow<Any?> = settingsState.asStateFlow()

    private var loadingJob: Job? = null

    val snackbarMessageStateHolder = SnackbarMessageStateHolder()

    val settings: StateFlow<Any?>
        get() = this.mSettings

    init {
        AppRepository.settingsFlow()
            .onEach { it: Any? -> handleStateChange(it) }
            .launchIn(viewModelScope)
    }

    private fun handleStateChange(settings: Any?) {
        settingsState.value = settings
    }

    /**
     * The stored water settings by key, read again.
     */
    private suspend fun loadSettings(model: SettingsViewModel, context: Context) {
        model.settingsState.value = withContext(Dispatchers.IO) { AppPreferences.getWaterPrefs().prefs.all }
    }

    /**
     * The reminders were turned off elsewhere (their permissions were taken away).
     */
    fun onReminderEvent(event: NotificationPermissionHandler.ReminderEvent) {
        reload(getAppContext())
    }

    /**
     * Reloads with the caller's context, where onReminderEvent uses the context from
     * getAppContext.
     */
    fun updateSettings(context: Context, event: NotificationPermissionHandler.ReminderEvent?) {
        reload(context)
    }

    /**
     * Smart reminders: a reminder is skipped while the last drink is recent.
     */
    fun changeSmartReminder(enabled: Boolean) {
        AppPreferences.getWaterPrefs().afterRecentNotification = enabled
    }

    /**
     * Turns the reminders on or off and schedules or cancels the next one to match.
     */
    fun changeNotifications(enabled: Boolean) {
        AppPreferences.getWaterPrefs().isEnabled = enabled
        NotificationPermissionHandler.refresh()
    }

    fun reload(context: Context) {
        // The new load is launched before the old job is cancelled; they are separate jobs, so the
        // cancel stops only a still-running earlier read and loadingJob then tracks the newest
        // one.
        val newJob = viewModelScope.launch {
            loadSettings(this@SettingsViewModel, context)
        }

        loadingJob?.cancel()
        loadingJob = newJob
    }
}
