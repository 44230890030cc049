package com.cytanex.mywaterapp.ui.fragments.settings

import android.text.format.DateFormat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.cleveradssolutions.adapters.exchange.rendering.interstitial.j
import com.cytanex.libanalytics.Analytics.OnboardingEvent.NotificationStatus
import com.cytanex.mywaterapp.libstrings.R.plurals
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.notifications.models.NotificationsInterval
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import unnamed.AppEvents
import unnamed.BackPressHandler
import unnamed.ContextHolder
import unnamed.Destinations
import unnamed.FragmentNavigator
import unnamed.InitialStateFactory
import unnamed.KeyedEffect
import unnamed.KeyedLaunchedEffect
import unnamed.NotificationScheduler
import unnamed.NotificationsDialogAction
import unnamed.NotificationsOnboardingEvent
import unnamed.NotificationsResultCallback
import unnamed.NotificationsSettingsScreen
import unnamed.OnboardingEvents
import unnamed.PermissionDialog
import unnamed.PermissionState
import com.cytanex.mywaterapp.other.AppPreferences
import unnamed.ResultContract
import unnamed.SavedFlag
import unnamed.SettingsActionHandler
import unnamed.SettingsEffectBlock
import unnamed.SettingsEvents
import unnamed.SettingsState
import unnamed.SkipFirstEffect
import unnamed.StatusChangeAction
import unnamed.Tracker
import unnamed.UserProperty
import unnamed.fragmentArgument
import unnamed.getQuantityString

class NotificationsFragmentV2 : BaseComposeFragment() {

    val source: Source by fragmentArgument(this, "source")

    /**
     * Defaults apply when a key is absent: disabled, 07:00 to 23:00, 120 minutes, "defaultSound".
     * START and END must be stored as "HH:mm", or LocalTime.parse throws.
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

    fun setSettings(state: SettingsState) {
        settingsState.value = state
    }

    /**
     * This controls whether the permission dialog is shown. It is separate from settings.enabled,
     * which is the notifications switch.
     */
    val enabled = mutableStateOf(false)

    val pendingSelection = mutableStateOf<Any?>(null)

    @Composable
    override fun renderContent() {
        val context = LocalContext.current
        val permissionState = remember(context) { PermissionState(context) }
        val permissionStatus = permissionState.status
        val isDialogVisible = enabled.value
        val onBack = remember(this) { NotificationsDialogAction(this, 0) }
        // While the dialog is visible, back goes to the dialog action instead of onBackPressed.
        BackPressHandler(isDialogVisible, onBack)
        ObserveSettings()

        // Reacts to changes of the permission status
        val keys = arrayOf<Any?>(permissionStatus.value)
        val statusEffect = remember(this, permissionStatus) { StatusChangeAction(this, permissionStatus, 20) }
        val initialState = remember { InitialStateFactory(11) }
        // The flag is saved with rememberSaveable, so it survives configuration changes and state
        // restoration.
        val savedFlag = rememberSaveable(init = initialState) as SavedFlag
        val effectRunner = remember(savedFlag, statusEffect) { SkipFirstEffect(statusEffect, savedFlag, 0) }
        // The effect runner is keyed on the current permission status, so it is re-run each time
        // that status changes.
        KeyedEffect(keys, effectRunner)

        val compactMode = source.compactMode
        val isEnabled = settings.enabled
        // Display follows the system 12/24-hour setting. For example, 19:30 shows as "07:30 PM"
        // when 24-hour format is off.
        val start = settings.start.format(
            DateTimeFormatter.ofPattern(
                if (DateFormat.is24HourFormat(ContextHolder.appContext())) "HH:mm" else "hh:mm a"
            )
        )
        val end = settings.end.format(
            DateTimeFormatter.ofPattern(
                if (DateFormat.is24HourFormat(ContextHolder.appContext())) "HH:mm" else "hh:mm a"
            )
        )
        val minutes = settings.interval
        // The stored interval must equal the minutes of one NotificationsInterval entry, or
        // first() throws NoSuchElementException.
        val interval = NotificationsInterval.entries.first { it.minutes == minutes }

        val soundKey = settings.selectedSound
        val localContext = LocalContext.current
        // Reading the configuration makes this recompose when it changes
        LocalConfiguration.current
        val resources = LocalContext.current.resources
        // soundKey must name a string resource. getIdentifier returns 0 for an unknown name, and
        // getString(0) throws Resources.NotFoundException.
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
        val onAction = remember(this, permissionState) { SettingsActionHandler(this, permissionState, 14) }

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
            val onDismiss = remember(this) { NotificationsDialogAction(this, 1) }
            PermissionDialog(permissionState, onDismiss)
        }
    }

    @Composable
    fun ObserveSettings() {
        val state = settings
        // The block is created once per fragment. KeyedLaunchedEffect restarts whenever the
        // settings value changes.
        val block = remember(this) { SettingsEffectBlock(this, null) }
        KeyedLaunchedEffect(state, block)
    }

    enum class Source(internal val compactMode: Boolean) {
        Onboarding(true),
        Settings(false)
    }

    /**
     * The back press is always consumed. In onboarding it skips the step without saving, and
     * otherwise it saves first.
     */
    override fun onBackPressed(): Boolean {
        saveSettings(hasGiveUp = true)
        return true
    }

    val permissionLauncher = registerForActivityResult(
        ResultContract(9),
        NotificationsResultCallback(this, 0)
    )

    val settingsLauncher =
        registerForActivityResult(
            ResultContract(8),
            NotificationsResultCallback(this, 1)
        )

    /**
     * When hasGiveUp is true during onboarding, nothing is written and no analytics are sent.
     */
    fun saveSettings(hasGiveUp: Boolean) {
        if (source == Source.Onboarding && hasGiveUp) {
            finishOrSkip()
            return
        }
        // Storage always uses "HH:mm", whatever the display format, so the parse in settingsState
        // can read it back.
        val startString = settings.start.format(DateTimeFormatter.ofPattern("HH:mm"))
        val endString = settings.end.format(DateTimeFormatter.ofPattern("HH:mm"))
        val notificationPrefs = AppPreferences.getWaterPrefs()
        j.d(notificationPrefs.prefs, "ENABLED", settings.enabled)
        val preferences = notificationPrefs.prefs
        preferences.edit().putString("START", startString).apply()
        preferences.edit().putString("END", endString).apply()
        preferences.edit().putInt("INTERVAL", settings.interval).apply()
        preferences.edit().putString("SOUND", settings.selectedSound).apply()
        preferences.edit().putBoolean("notifications_after_goal_achieved", settings.notifyAfterGoalAchieved).apply()
        j.d(preferences, "notifications_after_recent_drink", settings.notifyAfterRecentDrink)

        // apply() updates the in-memory prefs immediately, so rescheduling after the writes sees
        // the new values.
        NotificationScheduler.instance.reschedule()

        AppEvents.send(SettingsEvents.OnSettingsUpdated)
        val enabledValue = if (settings.enabled) "1" else "0"
        val intervalMinutes = settings.interval
        // For example, 90 minutes gives "1 hour 30 minutes" and 120 gives "2 hours" after trim().
        // Zero gives an empty string.
        val hours = intervalMinutes / 60
        val minutes = intervalMinutes % 60
        val repeat = ((if (hours > 0) "$hours ${getQuantityString(plurals.hourPlural, hours)} " else "") +
                (if (minutes > 0) "$minutes ${getQuantityString(plurals.minutePlural, minutes)}" else "")).trim()
        Tracker.setUserProperties(
            listOf(
                UserProperty("notificationEnabled", enabledValue),
                UserProperty("repeat", repeat),
                UserProperty("from", startString),
                UserProperty("to", endString)
            ))

        // Only a confirmed onboarding step clears setIsNeedOpenSettingsOnStart and moves to the
        // next onboarding step.
        if (source == Source.Onboarding && !hasGiveUp) {
            Tracker.logEvent(OnboardingEvents.OnNotificationScreenSuccessStepClicked)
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
            FragmentNavigator.navigate(this, Destinations.NextOnboardingStep)
        } else {
            finishOrSkip()
        }
    }

    companion object {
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
