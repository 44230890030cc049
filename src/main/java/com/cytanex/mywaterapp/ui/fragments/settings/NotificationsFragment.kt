/*
 * Edits the water-reminder notification settings: an on/off switch, start and end times, an
 * interval chosen from two radio groups, a sound and two extra toggles. Each change builds a copy
 * of the private NotificationSettings value and passes it to dispatchState, which stores it and
 * redraws the controls with their listeners detached, so a redraw does not feed back into a new
 * change. Turning reminders on leads to requests for the notification and exact-alarm permissions,
 * and their results dispatch the state again with enabled set from what was granted. Nothing is
 * written to AppPreferences until saveSettings runs from back or Continue, and the onboarding flag
 * decides which controls show and where the screen goes afterwards.
 */
package com.cytanex.mywaterapp.ui.fragments.settings

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.activityViewModels
import com.cytanex.mywaterapp.ui.base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.databinding.FragmentNotificationsBinding
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.AppRepository
import com.cytanex.mywaterapp.other.EndParam
import com.cytanex.mywaterapp.other.IntervalParam
import com.cytanex.mywaterapp.other.NotificationsEnabledParam
import com.cytanex.mywaterapp.other.NotificationsSavedEvent
import com.cytanex.mywaterapp.other.PromoPremium
import com.cytanex.mywaterapp.other.PromoUpdated
import com.cytanex.mywaterapp.other.SoundPickerOpenedEvent
import com.cytanex.mywaterapp.other.SoundSelectedEvent
import com.cytanex.mywaterapp.other.StartParam
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.other.extensions.applyInsetsMargin
import com.cytanex.mywaterapp.other.extensions.setInsetsListener
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.notifications.NotificationPermissionHandler
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.activity.PremiumPromoActivity
import com.cytanex.mywaterapp.ui.activity.UpdatedPremiumPromoActivity
import com.cytanex.mywaterapp.viewmodel.AppPreferencesViewModel
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPxFloat
import kotlinx.coroutines.launch
import splitties.permissions.hasPermission
import kotlin.math.roundToInt

/**
 * Экран настроек уведомлений.
 */
class NotificationsFragment : BaseFragment(R.layout.fragment_notifications) {

    private val binding by viewBinding(FragmentNotificationsBinding::bind)
    /**
     * Shared with the host activity, so onSettingsSaved reaches a view model scoped to the
     * activity rather than to this fragment.
     */
    private val viewModel: AppPreferencesViewModel by activityViewModels()
    /**
     * Read as a plain Boolean in the if checks, and decides whether the screen runs as an
     * onboarding step (Continue button, fewer rows) or as a normal settings screen.
     */
    private val isFromOnboarding by argument<Boolean>(".is_from_onboarding", null)
    /**
     * Working copy of the settings, read from the stored prefs when the fragment instance is
     * created; edits change only this copy until saveSettings. Nothing restores it from
     * savedInstanceState, so a recreated fragment starts again from the stored values.
     */
    private var state: NotificationSettings = NotificationSettings(
        enabled = AppPreferences.getWaterPrefs().isEnabled,
        start = AppPreferences.getWaterPrefs().start,
        end = AppPreferences.getWaterPrefs().end,
        interval = AppPreferences.getWaterPrefs().interval,
        sound = AppPreferences.getWaterPrefs().sound,
        afterGoal = AppPreferences.getWaterPrefs().afterGoalNotification,
        afterRecent = AppPreferences.getWaterPrefs().afterRecentNotification,
    )
    /**
     * Both radio groups form one interval choice; the listeners are kept as fields so the same
     * instances can be detached and reattached around programmatic checks.
     */
    private val firstGroupListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        onFirstIntervalSelected(checkedId)
    }
    private val secondGroupListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        onSecondIntervalSelected(checkedId)
    }
    /**
     * The three switch listeners turn a user toggle into a new state; dispatchState detaches them
     * while it sets isChecked, otherwise each redraw would dispatch again.
     */
    private val switchListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        dispatchState(state.copy(enabled = isChecked))
    }
    private val afterGoalListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        dispatchState(state.copy(afterGoal = isChecked))
    }
    private val afterRecentListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        dispatchState(state.copy(afterRecent = isChecked))
    }
    /**
     * The callback ignores the returned grant result and re-reads both permissions in
     * onPermissionCheck.
     */
    private val permissionLauncher =
        registerForActivityResult(PostNotificationsContract()) {
            onPermissionCheck()
    }
    /**
     * Launched with Unit when exact alarms are not allowed; on return the state is recomputed from
     * both permissions.
     */
    private val alarmPermissionLauncher =
        registerForActivityResult(ExactAlarmContract()) {
            onAlarmPermissionCheck()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // инсеты
        binding.root.applyInsetsMargin()

        // Toolbar back uses the same save path as the system back in onBackPressed.
        binding.toolbar.setOnBackClickListener { saveSettings(true) }
        binding.swNotifications.setOnCheckedChangeListener(switchListener)
        binding.btnNotificationsStart.setThrottledClickListener { onPickerClick(PickerType.Start) }
        binding.btnNotificationsEnd.setThrottledClickListener { onPickerClick(PickerType.End) }
        binding.rgFirst.setOnCheckedChangeListener(firstGroupListener)
        binding.rgSecond.setOnCheckedChangeListener(secondGroupListener)
        // Each interval button gets its value stored as a view tag, which updateInterval and
        // showInterval read back later; the label is the amount, a space and the labelRes text, so
        // an amount of 30 shows as "30 " followed by that text.
        IntervalOption.all().forEach { option ->
            val button = binding.root.findViewById<AppCompatRadioButton>(option.viewId)
            button.setTag(R.id.tag_interval_value, option.tagValue)
            button.text = "${option.amount} ${getString(option.labelRes)}"
        }

        // Переключение видимости в зависимости от isFromOnboarding
        if (isFromOnboarding) {
            // In onboarding only the basic controls stay visible, and Continue saves with fromBack
            // false, which takes the onboarding exit in betterlater.
            binding.btnNotificationsSound.hide()
            binding.btnAfterGoalAchieved.hide()
            binding.btnAfterRecentDrink.hide()
            binding.btnNotificationsHelp.hide()
            binding.btnContinue.setThrottledClickListener {
                saveSettings(false)
            }
        } else {
            // Outside onboarding the bottom container with Continue is hidden, and the row buttons
            // toggle the same values as their switches.
            binding.btnNotificationsSound.setThrottledClickListener { onSoundClick() }
            binding.btnAfterGoalAchieved.setThrottledClickListener { onEnabledChanged() }
            binding.btnAfterRecentDrink.setThrottledClickListener { onToggleChanged() }
            binding.llBottomContainer.hide()
        }

        // Помощь открывается всегда
        binding.btnNotificationsHelp.setThrottledClickListener { HelpDialog.show(requireContext()) }

        // Отступ снизу под нижний контейнер
        val bottomContainer = binding.llBottomContainer
        // The scroll content gets bottom padding equal to the bottom container height so its last
        // rows can scroll clear of it; if the container is already measured the height is applied
        // now, otherwise the listener applies it after each layout change.
        if (bottomContainer.isLaidOut && !bottomContainer.isLayoutRequested) {
            binding.svNotificationsContent.setPadding(
                binding.svNotificationsContent.paddingLeft,
                binding.svNotificationsContent.paddingTop,
                binding.svNotificationsContent.paddingRight,
                bottomContainer.measuredHeight
            )
        } else {
            bottomContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                binding.svNotificationsContent.setPadding(
                    binding.svNotificationsContent.paddingLeft,
                    binding.svNotificationsContent.paddingTop,
                    binding.svNotificationsContent.paddingRight,
                    bottomContainer.measuredHeight
                )
            }
        }
        // The bottom system inset becomes the container's bottom padding, keeping Continue above
        // the navigation bar; the insets are returned unchanged.
        binding.llBottomContainer.setInsetsListener { _, insets, _ -> val bottomInset = insets.systemWindowInsetBottom
            binding.llBottomContainer.setPadding(
                binding.llBottomContainer.paddingLeft,
                binding.llBottomContainer.paddingTop,
                binding.llBottomContainer.paddingRight,
                bottomInset
            )
            insets }

        // Начальная отрисовка текущего состояния
        dispatchState(state)

    }

    /**
     * On Android 12 (API 31) and newer, resuming without exact-alarm permission switches reminders
     * off in the working state; stored prefs change only when saved.
     */
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = getAppContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
            if (!alarmManager.canScheduleExactAlarms()) {
                dispatchState(state.copy(enabled = false))
            }
        }
    }

    /**
     * Единая точка обновления UI на основе полученного [NotificationSettings].
     */
    private fun dispatchState(s: NotificationSettings) {
        // Runs inside viewScope, so the assignment to state and the redraw happen when the
        // coroutine runs, not necessarily before dispatchState returns.
        viewScope().launch {
            state = s
            // Setting isChecked with the listener attached would call dispatchState again from
            // inside this redraw; the same pattern repeats for all three switches.
            binding.swNotifications.setOnCheckedChangeListener(null)
            binding.swNotifications.isChecked = s.enabled
            binding.swNotifications.setOnCheckedChangeListener(switchListener)
            binding.swAfterGoalAchieved.setOnCheckedChangeListener(null)
            binding.swAfterGoalAchieved.isChecked = s.afterGoal
            binding.swAfterGoalAchieved.setOnCheckedChangeListener(afterGoalListener)
            binding.swAfterRecentDrink.setOnCheckedChangeListener(null)
            binding.swAfterRecentDrink.isChecked = s.afterRecent
            binding.swAfterRecentDrink.setOnCheckedChangeListener(afterRecentListener)
            binding.btnNotificationsStart.text = s.start
            binding.btnNotificationsEnd.text = s.end
            // Dimming and interval clearing run for every state; with reminders on, the stored
            // interval is re-checked and any missing permission is requested again, so any
            // dispatch with enabled true can start a request.
            updateEnabledState(s.enabled)
            if (s.enabled) {
                showInterval(s.interval)
                requestPermissionsIfNeeded()
            }
        }
    }

    private fun showInterval(interval: Int) {
        // An interval value with no matching option leaves both groups as they are.
        val option = IntervalOption.all().firstOrNull { it.tagValue == interval } ?: return
        val button = binding.root.findViewById<AppCompatRadioButton>(option.viewId)
        // A tapped button is already checked; re-checking it inside its own click would leave its
        // RadioGroup unaware of it.
        if (button.isChecked) return
        // Both groups are cleared first because the option may sit in either group; the listeners
        // are off so clearCheck and the new check do not run onFirstIntervalSelected or
        // onSecondIntervalSelected.
        binding.rgFirst.setOnCheckedChangeListener(null)
        binding.rgSecond.setOnCheckedChangeListener(null)
        binding.rgFirst.clearCheck()
        binding.rgSecond.clearCheck()
        button.isChecked = true
        binding.rgFirst.setOnCheckedChangeListener(firstGroupListener)
        binding.rgSecond.setOnCheckedChangeListener(secondGroupListener)
    }

    /**
     * Затемняет настройки и сбрасывает выбор интервала, когда уведомления выключены.
     */
    private fun updateEnabledState(enabled: Boolean) {
        // Disabled settings are only dimmed to half opacity; the controls stay clickable, and
        // choosing an interval turns reminders back on through updateInterval.
        val alpha = if (enabled) 1.0f else 0.5f
        binding.llSettingsContainer.alpha = alpha
        binding.llIntervals.alpha = alpha
        binding.tvIntervalTitle.alpha = alpha
        binding.llNotificationsTime.alpha = alpha
        binding.btnNotificationsSound.alpha = alpha
        binding.btnAfterGoalAchieved.alpha = alpha
        binding.btnAfterRecentDrink.alpha = alpha
        // With reminders off no interval shows as chosen, though state.interval keeps its value
        // and is still saved.
        if (!enabled) {
            binding.rgFirst.setOnCheckedChangeListener(null)
            binding.rgFirst.clearCheck()
            binding.rgFirst.setOnCheckedChangeListener(firstGroupListener)
            binding.rgSecond.setOnCheckedChangeListener(null)
            binding.rgSecond.clearCheck()
            binding.rgSecond.setOnCheckedChangeListener(secondGroupListener)
        }
        // The enabled user property is sent as "1" or "0" on every dispatch, not only when it
        // changes.
        AnalyticsTracker.setUserProperties(listOf(NotificationsEnabledParam(if (enabled) "1" else "0")))
    }

    /**
     * Enabled follows both grants: a denial leaves reminders off, while a grant dispatches enabled
     * true, which calls requestPermissionsIfNeeded again and so moves on to the exact-alarm
     * request if that one is still missing.
     */
    private fun onPermissionCheck() {
        if (hasPermission(Manifest.permission.POST_NOTIFICATIONS) &&
            (getAppContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
        ) {
            dispatchState(state.copy(enabled = true))
        } else {
            dispatchState(state.copy(enabled = false))
        }
    }

    /**
     * Same check as onPermissionCheck, run after returning from the exact-alarm request.
     */
    private fun onAlarmPermissionCheck() {
        if (hasPermission(Manifest.permission.POST_NOTIFICATIONS) &&
            (getAppContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
        ) {
            dispatchState(state.copy(enabled = true))
        } else {
            dispatchState(state.copy(enabled = false))
        }
    }

    /**
     * Requests one permission at a time, notifications first; the exact-alarm request is launched
     * only once notifications are granted, through the second dispatch that onPermissionCheck
     * triggers.
     */
    private fun requestPermissionsIfNeeded() {
        val context = getAppContext()
        val hasPost =
            hasPermission(Manifest.permission.POST_NOTIFICATIONS)
        // Below Android 12 exact alarms need no grant, so this counts as granted there.
        val hasAlarm =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()

        when {
            !hasPost -> {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            !hasAlarm -> {
                alarmPermissionLauncher.launch(Unit)
            }
        }
    }

    /**
     * Нажатие на "Уведомления о последнем выпитом"
     */
    private fun onToggleChanged() {
        // The row click flips the stored value, and dispatchState moves the switch to match
        // without firing its listener.
        dispatchState(state.copy(afterRecent = !state.afterRecent))
    }

    /**
     * Нажатие на "Уведомления после достижения цели"
     */
    private fun onEnabledChanged() {
        // Same flip as onToggleChanged, for the after-goal value.
        dispatchState(state.copy(afterGoal = !state.afterGoal))
    }

    /**
     * Нажатие на "Звук уведомлений" → диалог выбора звука
     */
    private fun onSoundClick() {
        // A stored sound missing from soundNames gives index -1, clamped to 0, so the first entry
        // shows as selected.
        val currentIndex = soundNames.indexOf(state.sound).coerceAtLeast(0)
        val items = soundNames.map { requireContext().getStringByName(it) }.toTypedArray()

        val contextThemeWrapper = ContextThemeWrapper(
            requireContext(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar_Bridge
        )

        val materialAlertDialogBuilder = MaterialAlertDialogBuilder(
            contextThemeWrapper
        )
        materialAlertDialogBuilder.setBackground(
            GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dpToPxFloat(16)
            }
        )
        // Picking an entry previews it, stores its name in the state, logs the choice and closes
        // the dialog; the name reaches prefs only with the other settings.
        materialAlertDialogBuilder.setSingleChoiceItems(items, currentIndex) { dialog, which ->
            val rawNameFn = soundNames[which]
            val name = rawNameFn.lowercase()
            // The comparison uses the lowercased name, so the last soundNames entry matches here
            // and vibrates for 500 ms at amplitude 100 instead of playing audio.
            if (name == "vibrationsound") {
                val vibrator = getAppContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(VibrationEffect.createOneShot(500, 100))
            } else {
                // Other sounds are raw resources named after the lowercased entry, so "soundBell"
                // is looked up as raw resource "soundbell".
                val resId = resources.getIdentifier(
                    soundNames[which].lowercase(),
                    "raw",
                    requireContext().packageName
                )
                val mediaPlayer = MediaPlayer.create(requireContext(), resId)
                mediaPlayer.start()
                // The player is released once playback completes.
                mediaPlayer.setOnCompletionListener { mp -> mp.release() }
            }
            dispatchState(state.copy(sound = soundNames[which]))
            AnalyticsTracker.logEvent(SoundSelectedEvent)
            dialog.dismiss()
        }
        val dialog =
            materialAlertDialogBuilder.create()

// Ширина диалога — 80% ширины экрана
        dialog.window?.setLayout(
            (Resources.getSystem().displayMetrics.widthPixels * 0.8).roundToInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        dialog.show()

        AnalyticsTracker.logEvent(SoundPickerOpenedEvent)
    }

    /**
     * обработчик onCheckedChanged для верхнего RadioGroup
     */
    private fun onFirstIntervalSelected(checkedId: Int) {
        // clearCheck on a group reports -1, meaning no selection, which is ignored here.
        if (checkedId == -1) return
        // Choosing in one group clears the other, so only one button across both groups is
        // checked.
        binding.rgSecond.setOnCheckedChangeListener(null)
        binding.rgSecond.clearCheck()
        binding.rgSecond.setOnCheckedChangeListener(secondGroupListener)
        updateInterval(checkedId)
    }

    /**
     * обработчик onCheckedChanged для нижнего RadioGroup
     */
    private fun onSecondIntervalSelected(checkedId: Int) {
        // Mirror of onFirstIntervalSelected for the lower group.
        if (checkedId == -1) return
        binding.rgFirst.setOnCheckedChangeListener(null)
        binding.rgFirst.clearCheck()
        binding.rgFirst.setOnCheckedChangeListener(firstGroupListener)
        updateInterval(checkedId)
    }

    /**
     * Вспомогательный: извлечь тег и обновить интервал
     */
    private fun updateInterval(checkedId: Int) {
        val rb = binding.root.findViewById<AppCompatRadioButton>(checkedId)
        // The tag set in onViewCreated holds the interval value as an Int; picking an interval
        // also sets enabled true.
        val min = rb.getTag(R.id.tag_interval_value) as Int
        dispatchState(state.copy(interval = min, enabled = true))
    }

    /**
     * Открываем пикер или показываем диалог выбора звука.
     */
    private fun onPickerClick(type: PickerType) {
        when (type) {
            PickerType.Start, PickerType.End -> {
                // DisplayUtils.parseTime splits the current start or end text into the hour and
                // minute the picker opens at.
                val (h, m) = DisplayUtils.parseTime(
                    if (type == PickerType.Start) state.start else state.end
                )
                val picker = MaterialTimePicker.Builder()
                    .setTimeFormat(TimeFormat.CLOCK_24H)
                    .setHour(h)
                    .setMinute(m)
                    .build()
                // Only the chosen end changes; the picked time is zero-padded, so hour 7 and
                // minute 5 give "07:05" while 14:30 stays "14:30", and the other end keeps its
                // current text.
                picker.addOnPositiveButtonClickListener {
                    val newStart = if (type == PickerType.Start)
                        "${if (picker.hour < 10) "0${picker.hour}" else picker.hour}:${if (picker.minute < 10) "0${picker.minute}" else picker.minute}"
                    else state.start
                    val newEnd = if (type == PickerType.End)
                        "${if (picker.hour < 10) "0${picker.hour}" else picker.hour}:${if (picker.minute < 10) "0${picker.minute}" else picker.minute}"
                    else state.end
                    dispatchState(state.copy(start = newStart, end = newEnd))
                }
                picker.show(childFragmentManager, "time_picker")
            }
            // The Sound branch opens the same dialog as the sound row.
            PickerType.Sound -> onSoundClick()
        }
    }

    /**
     * System back follows the same path as the toolbar back button.
     */
    override fun onBackPressed(): Boolean {
        saveSettings(true)
        return true
    }

    private fun saveSettings(fromBack: Boolean) {
        // Back during onboarding leaves without writing anything to prefs.
        if (isFromOnboarding && fromBack) {
            dismiss()
            return
        }
        // All fields of the working state are written before refresh and onSettingsSaved run.
        val settings = AppPreferences.getWaterPrefs()
        settings.isEnabled = state.enabled
        settings.start = state.start
        settings.end = state.end
        settings.interval = state.interval
        settings.sound = state.sound
        settings.afterGoalNotification = state.afterGoal
        settings.afterRecentNotification = state.afterRecent

        NotificationPermissionHandler.refresh()

        viewModel.onSettingsSaved()

        // The interval is in minutes and is split into hours and remainder for the analytics text;
        // the label key follows the hours: 1 uses hour, above 4 uses FiveHours, anything else uses
        // TwoHours. For example, 90 gives hours 1 and minutes 30, so "1", the hour text, "30" and
        // the FiveMinutes text; 120 gives "2" and the TwoHours text; 45 gives only "45" and the
        // FiveMinutes text.
        val hours = state.interval / 60
        val minutes = state.interval % 60
        var hoursLabel = getString(R.string.TwoHours)
        if (hours == 1) {
            hoursLabel = getString(R.string.hour)
        } else if (hours > 4) {
            hoursLabel = getString(R.string.FiveHours)
        }
        var hoursText = ""
        if (hours > 0) {
            hoursText = "$hours $hoursLabel "
        }
        val intervalText =
            (if (minutes > 0) "$hoursText$minutes ${getString(R.string.FiveMinutes)}" else hoursText).trim()
        AnalyticsTracker.setUserProperties(
            listOf(
                IntervalParam(intervalText),
                StartParam(state.start),
                EndParam(state.end)
            )
        )
        // betterlater decides where the screen goes once the settings are stored.
        betterlater(fromBack)
    }
    private fun betterlater(fromBack: Boolean) {
        // Only Continue during onboarding reaches this branch. It marks the onboarding settings
        // step done, then opens MainActivity for premium users or when the promo was already seen,
        // otherwise one of two promo activities, and finishes the current activity in each case.
        if (isFromOnboarding && !fromBack) {
            AnalyticsTracker.logEvent(NotificationsSavedEvent)
            AppPreferences.getWaterPrefs().setNeedOpenSettingsOnStart(false)
            if (AppRepository.isPremium() || AppPreferences.getWaterPrefs().isPromoWasSeen) {
                requireContext().startActivityWithParams<MainActivity>()
                requireActivity().finish()
            } else {
                // The updated promo needs both the test flag and variant 1; any other combination
                // shows PremiumPromoActivity.
                val variant = when {
                    AppPreferences.getWaterPrefs().isPromoTestEnabled && AppPreferences.getWaterPrefs().promoVariant == 1 -> {
                        PromoUpdated
                    }
                    else -> PromoPremium
                }

                when (variant) {

                    PromoUpdated -> {
                        requireContext().startActivityWithParams<UpdatedPremiumPromoActivity>()
                    }

                    PromoPremium -> {
                        requireContext().startActivityWithParams<PremiumPromoActivity>()
                    }
                }
                requireActivity().finish()
            }
        } else {
            // Outside onboarding the screen closes after saving.
            dismiss()
        }
    }

    companion object {
        /**
         * The order sets the dialog indices; the stored sound is the entry name itself, the dialog
         * text comes from the string resource of the same name, and the lowercased name selects
         * the raw audio resource.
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
