/*
 * Shows and saves the water-reminder notification settings as a Compose screen inside a fragment.
 * Stored preferences are read once into a Compose state holder, the screen is drawn from it, and
 * every screen action goes through onAction, which replaces the state with a changed copy. While
 * reminders are on, each new state starts the permission chain: notifications first, then exact
 * alarms. A refusal switches reminders off and shows a dialog. Saving writes each field back to
 * preferences, refreshes the permission handler, posts an event and sets analytics properties,
 * then either continues onboarding or dismisses.
 */
package com.cytanex.mywaterapp.ui.fragments.settings

import android.Manifest
import android.text.format.DateFormat
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.cytanex.libanalytics.Analytics.OnboardingEvent.NotificationStatus
import com.cytanex.mywaterapp.libstrings.R.plurals
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.notifications.models.NotificationsInterval
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import androidx.activity.compose.BackHandler as BackPressHandler
import androidx.compose.runtime.LaunchedEffect as KeyedEffect
import androidx.compose.runtime.LaunchedEffect as KeyedLaunchedEffect
import com.cytanex.mywaterapp.compose.screens.settings.NotificationsSettingsAction
import com.cytanex.mywaterapp.compose.screens.settings.NotificationsSettingsScreen
import com.cytanex.mywaterapp.compose.screens.settings.PermissionDialog
import com.cytanex.mywaterapp.onboarding.OnboardingCompleteScreen
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.other.NotificationsOnboardingEvent
import com.cytanex.mywaterapp.other.NotificationsSavedEvent
import com.cytanex.mywaterapp.other.backstack.navigateTo
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.other.notifications.NotificationPermissionHandler
import com.google.android.material.timepicker.MaterialTimePicker
import kotlinx.coroutines.CoroutineScope
import com.cytanex.mywaterapp.other.AnalyticsTracker as Tracker
import com.cytanex.mywaterapp.other.UserPropertyEntry as UserProperty
import com.cytanex.mywaterapp.other.extensions.argument as fragmentArgument

class NotificationsFragmentV2 : BaseComposeFragment() {

    /**
     * Read from the fragment argument "source". It picks the compact layout, the onboarding flag
     * passed to the screen, and how saveSettings ends.
     */
    val source: Source by fragmentArgument("source")

    /**
     * Loaded when the fragment is constructed, with defaults of on = false, 07:00 to 23:00, 120
     * minutes and "defaultSound". Times are parsed with the same "HH:mm" pattern that saveSettings
     * writes, so stored values read back unchanged.
     */
    val settingsState = mutableStateOf(
        SettingsState(
            enabled = AppPreferences.getWaterPrefs().prefs.getBoolean("ENABLED", false),
            start = LocalTime.parse(AppPreferences.getWaterPrefs().prefs.getString("START", "07:00"),
                java.time.format.DateTimeFormatter.ofPattern("HH:mm")
            ),
            end = LocalTime.parse(AppPreferences.getWaterPrefs().prefs.getString("END", "23:00"),
                java.time.format.DateTimeFormatter.ofPattern("HH:mm")
            ),
            interval = AppPreferences.getWaterPrefs().prefs.getInt("INTERVAL", 120),
            selectedSound = AppPreferences.getWaterPrefs().prefs.getString("SOUND", "defaultSound")!!,
            notifyAfterGoalAchieved = AppPreferences.getWaterPrefs().prefs
                .getBoolean("notifications_after_goal_achieved", false),
            notifyAfterRecentDrink = AppPreferences.getWaterPrefs().prefs
                .getBoolean("notifications_after_recent_drink", false),
        )
    )
    val settings: SettingsState
        get() = settingsState.value

    /**
     * Replacing the whole value, rather than mutating it, is what makes ObserveSettings and
     * renderContent see a new state and run again.
     */
    fun setSettings(state: SettingsState) {
        settingsState.value = state
    }

    /**
     * True only while the permission dialog is visible. onPermissionResult sets it; the back
     * handler, the dialog's dismiss and a changed permission status clear it.
     */
    val enabled = mutableStateOf(false)

    val pendingSelection = mutableStateOf<Any?>(null)

    @Composable
    override fun renderContent() {
        val context = LocalContext.current
        val permissionState = remember(context) { PermissionState(context) }
        val permissionStatus = permissionState.status
        val isDialogVisible = enabled.value
        val onBack = remember(this) { { enabled.value = false } }
        // The handler is active only while the dialog shows, so back then closes the dialog
        // instead of leaving the screen.
        BackPressHandler(isDialogVisible, onBack)
        ObserveSettings()

        // Reacts to changes of the permission status
        val keys = arrayOf<Any?>(permissionStatus.value)
        // A new status sets the switch to it and hides the dialog.
        val statusEffect = remember(this, permissionStatus) {
            { setSettings(settings.copy(enabled = permissionStatus.value)); enabled.value = false }
        }
        // Being saveable, the flag stays set when the screen's state is restored. After that, the
        // effect's first run applies the current status instead of being skipped.
        val savedFlag = rememberSaveable { mutableStateOf(false) }
        // The first run only sets the flag, so the status the screen opens with changes nothing.
        val effectRunner: suspend CoroutineScope.() -> Unit = remember(savedFlag, statusEffect) {
            { if (savedFlag.value) statusEffect() else savedFlag.value = true }
        }
        // Keyed on the status value, so the effect restarts each time the permission status
        // changes.
        KeyedEffect(*keys, block = effectRunner)

        val compactMode = source.compactMode
        val isEnabled = settings.enabled
        // Follows the device clock setting, so 19:30 is shown as "19:30" in 24-hour mode and
        // "07:30 PM" otherwise.
        val start = settings.start.format(
            DateTimeFormatter.ofPattern(
                if (DateFormat.is24HourFormat(getAppContext())) "HH:mm" else "hh:mm a"
            )
        )
        val end = settings.end.format(
            DateTimeFormatter.ofPattern(
                if (DateFormat.is24HourFormat(getAppContext())) "HH:mm" else "hh:mm a"
            )
        )
        val minutes = settings.interval
        // The stored interval must equal the minutes of one NotificationsInterval entry, because
        // first throws when none matches.
        val interval = NotificationsInterval.entries.first { it.minutes == minutes }

        val soundKey = settings.selectedSound
        val localContext = LocalContext.current
        // Reading the configuration makes this recompose when it changes
        LocalConfiguration.current
        val resources = LocalContext.current.resources
        // The sound key doubles as the name of a string resource in the app package. A key with no
        // such resource makes getIdentifier return 0, and getString then throws.
        val sound = resources.getString(
            resources.getIdentifier(
                soundKey,
                "string",
                localContext.packageName
            )
        )
        val notifyAfterGoalAchieved = settings.notifyAfterGoalAchieved
        val notifyAfterRecentDrink = settings.notifyAfterRecentDrink
        val isOnboarding = source == Source.Onboarding
        // Remembered so the screen gets the same callback across recompositions. The permission
        // state is passed along so each action can refresh it first.
        val onAction = remember(this, permissionState) { { action: NotificationsSettingsAction -> onAction(action, permissionState) } }

        NotificationsSettingsScreen(
            compactMode,
            isEnabled,
            start,
            end,
            interval,
            sound,
            notifyAfterGoalAchieved,
            notifyAfterRecentDrink,
            isOnboarding,
            onAction
        )

        if (enabled.value) {
            val onDismiss = remember(this) { { enabled.value = false } }
            PermissionDialog(permissionState, onDismiss)
        }
    }

    /**
     * Relaunched for each new settings value. The block reads the current settings, so switching
     * reminders on, or opening with them on, starts the permission requests.
     */
    @Composable
    fun ObserveSettings() {
        val state = settings
        val block: suspend CoroutineScope.() -> Unit = remember(this) {
            { if (settings.enabled) requestPermissionsIfNeeded(PermissionState(requireContext())) }
        }
        KeyedLaunchedEffect(state, block)
    }

    /**
     * Onboarding shows the compact layout and continues the onboarding flow on save; Settings
     * shows the full layout and just dismisses.
     */
    enum class Source(internal val compactMode: Boolean) {
        Onboarding(true),
        Settings(false)
    }

    /**
     * Reports the back press as handled. From onboarding nothing is saved and the screen is
     * dismissed; from settings the current values are saved first.
     */
    override fun onBackPressed(): Boolean {
        saveSettings(hasGiveUp = true)
        return true
    }

    /**
     * Registered as a field initializer, because activity result launchers must be registered
     * before the fragment is created. The result is whether notifications were granted.
     */
    val permissionLauncher = registerForActivityResult(
        PostNotificationsContract(),
        { granted -> onPermissionResult(granted) }
    )

    /**
     * The contract's result is ignored; the permissions are checked again on return from the
     * system page.
     */
    val settingsLauncher =
        registerForActivityResult(
            ExactAlarmContract(),
            { onPermissionResult(PermissionState(requireContext()).isGranted()) }
        )

    /**
     * hasGiveUp marks leaving by back rather than by the save button. Only that combined with
     * onboarding skips saving.
     */
    fun saveSettings(hasGiveUp: Boolean) {
        if (source == Source.Onboarding && hasGiveUp) {
            dismiss()
            return
        }
        // Stored in "HH:mm" regardless of the display format, matching how the state is parsed at
        // construction.
        val startString = settings.start.format(DateTimeFormatter.ofPattern("HH:mm"))
        val endString = settings.end.format(DateTimeFormatter.ofPattern("HH:mm"))
        val notificationPrefs = AppPreferences.getWaterPrefs()
        notificationPrefs.prefs.edit().putBoolean("ENABLED", settings.enabled).apply()
        val preferences = notificationPrefs.prefs
        preferences.edit().putString("START", startString).apply()
        preferences.edit().putString("END", endString).apply()
        preferences.edit().putInt("INTERVAL", settings.interval).apply()
        preferences.edit().putString("SOUND", settings.selectedSound).apply()
        preferences.edit().putBoolean("notifications_after_goal_achieved", settings.notifyAfterGoalAchieved).apply()
        preferences.edit().putBoolean("notifications_after_recent_drink", settings.notifyAfterRecentDrink).apply()

        // Called after the new values are written, so the handler works from the saved settings.
        NotificationPermissionHandler.refresh()

        EventBus.post(EventBus.dailyGoalEvent, true)
        val enabledValue = if (settings.enabled) "1" else "0"
        val intervalMinutes = settings.interval
        // For example, 90 minutes gives hours = 1 and minutes = 30, so both parts appear. 120
        // gives hours = 2 and minutes = 0, so only the hour part remains, and trim drops its
        // trailing space.
        val hours = intervalMinutes / 60
        val minutes = intervalMinutes % 60
        val repeat = ((if (hours > 0) "$hours ${resources.getQuantityString(plurals.hourPlural, hours)} " else "") +
                (if (minutes > 0) "$minutes ${resources.getQuantityString(plurals.minutePlural, minutes)}" else "")).trim()
        Tracker.setUserProperties(
            listOf(
                UserProperty("notificationEnabled", enabledValue),
                UserProperty("repeat", repeat),
                UserProperty("from", startString),
                UserProperty("to", endString)
            ))

        // Only a real save during onboarding logs the onboarding events, clears
        // "setIsNeedOpenSettingsOnStart" and moves to the completion screen.
        if (source == Source.Onboarding && !hasGiveUp) {
            Tracker.logEvent(NotificationsSavedEvent)
            AppPreferences.getWaterPrefs().prefs.edit().putBoolean("setIsNeedOpenSettingsOnStart", false).apply()
            Tracker.logEvent(
                NotificationsOnboardingEvent(
                    notificationStatus = if (settings.enabled) {
                        NotificationStatus.Enabled
                    } else {
                        NotificationStatus.Disabled
                    },
                    notificationStart = startString,
                    notificationEnd = endString,
                    notificationInterval = settings.interval,
                    notifyAfterGoalAchieved = settings.notifyAfterGoalAchieved,
                    notifyAfterRecentDrink = settings.notifyAfterRecentDrink
                )
            )
            requireActivity().navigateTo(OnboardingCompleteScreen)
        } else {
            dismiss()
        }
    }

    /**
     * A tap on the page. The permission status is read again first, so a grant given in the system
     * settings meanwhile reaches the switch.
     */
    internal fun onAction(action: NotificationsSettingsAction, permissionState: PermissionState) {
        permissionState.refresh()
        when (action) {
            is NotificationsSettingsAction.Enabled -> setSettings(settings.copy(enabled = action.on))
            // Choosing an interval also turns reminders on, as in NotificationsFragment.
            is NotificationsSettingsAction.Interval ->
                setSettings(settings.copy(interval = action.interval.minutes, enabled = true))
            is NotificationsSettingsAction.AfterGoal -> setSettings(settings.copy(notifyAfterGoalAchieved = action.on))
            is NotificationsSettingsAction.AfterRecent -> setSettings(settings.copy(notifyAfterRecentDrink = action.on))
            is NotificationsSettingsAction.Pick -> pick(action.type)
            NotificationsSettingsAction.Help -> HelpDialog.show(requireContext())
            NotificationsSettingsAction.Save -> saveSettings(hasGiveUp = false)
            // The page's own back button takes the same path as the system back press.
            NotificationsSettingsAction.Back -> onBackPressed()
        }
    }

    /**
     * Start and end open a time picker; the sound opens the list of [soundNames] by their titles.
     */
    fun pick(type: PickerType) {
        if (type == PickerType.Sound) {
            // Each sound key is shown by the string resource of the same name.
            val titles = soundNames.map { requireContext().getStringByName(it) }.toTypedArray()
            AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(titles, soundNames.indexOf(settings.selectedSound)) { dialog, which ->
                    setSettings(settings.copy(selectedSound = soundNames[which]))
                    dialog.dismiss()
                }.show()
            return
        }
        val time = if (type == PickerType.Start) settings.start else settings.end
        // The picker opens on the current start or end time, and only a confirmed choice changes
        // the state.
        val picker = MaterialTimePicker.Builder().setHour(time.hour).setMinute(time.minute).build()
        picker.addOnPositiveButtonClickListener {
            val picked = LocalTime.of(picker.hour, picker.minute)
            setSettings(if (type == PickerType.Start) settings.copy(start = picked) else settings.copy(end = picked))
        }
        // Shown in the child fragment manager, so it belongs to this fragment.
        picker.show(childFragmentManager, "time_picker")
    }

    /**
     * One request at a time, notifications first; the exact-alarm page follows once they are
     * allowed.
     */
    fun requestPermissionsIfNeeded(permissionState: PermissionState) {
        when {
            // At most one launcher fires per call. The exact-alarm page is reached only on a later
            // call, after notifications are allowed.
            !permissionState.canNotify() -> permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            !permissionState.canScheduleAlarms() -> settingsLauncher.launch(Unit)
        }
    }

    /**
     * A grant goes on to the next request; a refusal turns reminders off and shows the dialog
     * that leads to the system settings.
     */
    fun onPermissionResult(granted: Boolean) {
        // A grant re-checks with a fresh permission state, so the chain moves on to exact alarms,
        // or ends when both are allowed.
        if (granted) return requestPermissionsIfNeeded(PermissionState(requireContext()))
        setSettings(settings.copy(enabled = false))
        // Reminders are turned off before the dialog shows, so a refusal never leaves the switch
        // on.
        enabled.value = true
    }

    companion object {
        /**
         * These keys are both the values stored under "SOUND" and the names of the string
         * resources used as their titles.
         */
        private val soundNames = arrayOf(
            "defaultSound",
            "notificationOpening",
            "notificationSip",
            "soundAlert",
            "soundBell",
            "soundBubble",
            "soundCall",
            "soundCrystal",
            "soundMagic",
            "soundMessage",
            "soundWater1",
            "soundWater2",
            "vibrationSound"
        )
    }
}
