/*
 * Lets the user turn water reminders on or off and choose a start time, end time, repeat interval
 * and sound, then stores these in the water preferences of AppPreferences and reschedules alarms
 * through ReminderNotifier. initViews loads the stored values into the in-memory fields and
 * on-screen labels. The time dialogs, the interval picker and the sound chooser each update a
 * field and its label, and saveSettings writes the fields back. Saving happens when the switch is
 * toggled, when the first-start button is pressed, or in onDestroy when the screen was not opened
 * for first launch. Amplitude user properties record the enabled state and the chosen schedule
 * along the way.
 */
package com.cytanex.mywaterapp.ui.setting

import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationManagerCompat
import com.amplitude.api.Amplitude
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.other.notifications.ReminderNotifier
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.activity.PremiumPromoActivity
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import com.cytanex.mywaterapp.ui.other.NotificationsDialog
import org.json.JSONException
import org.json.JSONObject

class NotificationActivity : BaseActivity(), View.OnClickListener {
    /**
     * Dialog ids passed to showDialog; they must stay distinct from DIALOG_START_TIME (0) in the
     * companion so onCreateDialog can tell the three dialogs apart.
     */
    private val DIALOG_END_TIME = 1
    private val DIALOG_INTERVAL = 2
    /**
     * The hour and minute fields, not the label text, are what saveSettings formats and stores;
     * the time pickers write both the fields and the label.
     */
    private var startHour = 0
    private var startMinute = 0
    private var endHour = 0
    private var endMinute = 0
    /**
     * Reminder interval in minutes; 0 is shown as an empty label, which blocks saving while
     * reminders are enabled.
     */
    private var interval = 0
    /**
     * Currently chosen sound resource name; it reaches the preferences only through saveSettings.
     */
    private var soundName: String? = null
    /**
     * True when the screen is opened with the FIRST_LAUNCH extra; it decides which bottom control
     * shows and whether onDestroy saves.
     */
    private var firstLaunch = false

    /**
     * The views are resolved lazily on first access, so they must not be touched before the layout
     * from getLayoutResId is set.
     */
    private val switchNotifications: SwitchCompat by lazy { findView(R.id.switchNotifications) as SwitchCompat }
    private val startTimeText: TextView by lazy { findView(R.id.startTimeText) as TextView }
    private val endTimeText: TextView by lazy { findView(R.id.endTimeText) as TextView }
    private val intervalText: TextView by lazy { findView(R.id.intervalText) as TextView }
    private val soundText: TextView by lazy { findView(R.id.soundText) as TextView }
    private val startTimeLayout: FrameLayout by lazy { findView(R.id.startTimeLayout) as FrameLayout }
    private val endTimeLayout: FrameLayout by lazy { findView(R.id.endTimeLayout) as FrameLayout }
    private val intervalLayout: FrameLayout by lazy { findView(R.id.intervalLayout) as FrameLayout }
    private val soundLayout: FrameLayout by lazy { findView(R.id.soundLayout) as FrameLayout }
    private val firstStartButton: Button by lazy { findView(R.id.firstStartButton) as Button }
    private val bottomView: View by lazy { findView(R.id.bottomView) }
    private val vibrator: Vibrator by lazy { getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }
    /**
     * Used to check whether the system lets the app post notifications before the switch may turn
     * on.
     */
    private val notificationManager: NotificationManagerCompat by lazy { NotificationManagerCompat.from(this) }
    private lateinit var npInterval: NumberPicker

    /**
     * One listener serves both the item list and the Apply button: BUTTON_POSITIVE commits the
     * checked row, and any other `which` is the tapped row index, which is only previewed.
     */
    private val soundSelectionListener = DialogInterface.OnClickListener { dialog, which ->
        if (which == DialogInterface.BUTTON_POSITIVE) {
            val listView: ListView = (dialog as AlertDialog).listView
            // Titles and soundNames are built in the same order, so the checked position indexes
            // both lists.
            soundText.text = getSoundTitles().toTypedArray()[listView.checkedItemPosition]
            soundName = soundNames[listView.checkedItemPosition]
        } else {
            // The vibration entry has no audio file and is previewed as a 500 ms vibration
            // instead.
            if (soundNames[which].lowercase() == "vibrationsound") {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(500, 100))
                } else {
                    vibrator.vibrate(500)
                }
            } else {
                // Raw resource names are lower-case, so the name is lower-cased before the lookup;
                // the player releases itself when playback completes.
                val mediaPlayer = MediaPlayer.create(this, resources.getIdentifier(soundNames[which].lowercase(), "raw", packageName))
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener { player -> player.release() }
            }


        }
        // Tracked for both previews and Apply.
        AnalyticsTracker.track("changeNotificationSound")

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_notification
    }

    override fun initViews() {
        initToolbar(getString(R.string.notification_title))
        startTimeLayout.setOnClickListener(this)
        endTimeLayout.setOnClickListener(this)
        intervalLayout.setOnClickListener(this)
        soundLayout.setOnClickListener(this)

        (if (firstLaunch) bottomView else firstStartButton).hide()
        val isWeekChartLayoutShow = AppPreferences.getWaterPrefs().isEnabled
        switchNotifications.isChecked = isWeekChartLayoutShow

        // The check state is set before the listener is attached, so loading the stored value
        // neither saves nor records anything.
        switchNotifications.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !notificationManager.areNotificationsEnabled()) {
                // Reverting the switch fires this listener again with false, so the else branch
                // then saves reminders as disabled.
                switchNotifications.isChecked = false
                startActivity(Intent(this, NotificationsDialog::class.java))
            } else {
                saveSettings(false)
                notifyEnabledChanged(isChecked)
            }
        }

        val start = AppPreferences.getWaterPrefs().start
        // parseTime returns hour at index 0 and minute at index 1.
        var startTime = DisplayUtils.parseTime(start)
        startHour = startTime[0]
        startMinute = startTime[1]
        startTimeText.text = start

        val end = AppPreferences.getWaterPrefs().end
        var endTime = DisplayUtils.parseTime(end)
        endHour = endTime[0]
        endMinute = endTime[1]
        endTimeText.text = end

        interval = AppPreferences.getWaterPrefs().interval
        intervalText.text = if (interval == 0)
            ""
        else
            formatInterval(interval)

        // Must run before the sound chooser opens so soundName is never null when saved.
        initSoundName()

        findView<View>(R.id.btnNoNotification).setThrottledClickListener {
            startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://help.example/android_no_notifications.php")))
        }

        firstStartButton.setOnClickListener(this)
        // Dims or enables the setting rows to match the loaded state and records it in Amplitude.
        notifyEnabledChanged(switchNotifications.isChecked)
    }

    /**
     * Splits minutes into hours and minutes and picks the hour word by count; for example 90 gives
     * "1 <hour> 30 <minutes>", 120 gives "2 <TwoHours> " with a trailing space, and 0 gives an
     * empty string.
     */
    private fun formatInterval(min: Int): String {
        val intervalHour = min / 60
        val intervalMin = min % 60

        return (if (intervalHour > 0)
            intervalHour.toString() + " " + (when (intervalHour) {
                1 -> getString(R.string.hour)
                in 2..4 -> getString(R.string.TwoHours)
                else -> getString(R.string.FiveHours)
            }) + " "
        else
            "") + (if (intervalMin > 0)
            intervalMin.toString() + " " + getString(R.string.minutes)
        else
            "")
    }

    override fun readIntentExtras() {
        // FIRST_LAUNCH defaults to false when the extra is absent.
        firstLaunch = intent.getBooleanExtra("FIRST_LAUNCH", false);
    }

    /**
     * Activity's managed dialogs are created on the first showDialog for an id and reused
     * afterwards, so the initial times and picker setup here come from the field values at first
     * creation.
     */
    override fun onCreateDialog(id: Int): Dialog {
        when (id) {
            // Both time pickers use 24-hour mode and update only the fields and labels; nothing is
            // stored until saveSettings.
            DIALOG_START_TIME -> return TimePickerDialog(this, { _, hourOfDay, minute ->
                startHour = hourOfDay
                startMinute = minute
                startTimeText.text = DisplayUtils.formatTime(hourOfDay, minute)
            }, startHour, startMinute, true)
            DIALOG_END_TIME -> return TimePickerDialog(this, { _, hour, minute ->
                endHour = hour
                endMinute = minute
                endTimeText.text = DisplayUtils.formatTime(hour, minute)
            }, endHour, endMinute, true)
            DIALOG_INTERVAL -> {
                val adb = AlertDialog.Builder(this)
                adb.setTitle(R.string.interval)
                var view = layoutInflater.inflate(R.layout.dialog_interval, null)


                view.findViewById<View>(R.id.doneButton).setOnClickListener {
                    // The label and the interval field both come from the picker position.
                    intervalText.setText(npInterval.displayedValues[npInterval.value])
                    // Positions 0 to 3 map to 15, 30, 60 and 90 minutes; later positions are whole
                    // hours, so position 5 gives 60 * 3 = 180.
                    interval = when (npInterval.value) { 0 -> 15; 1 -> 30; 2 -> 60; 3 -> 90; else -> 60 * (npInterval.value - 2) }
                    dismissDialog(DIALOG_INTERVAL)
                }
                adb.setView(view)
                // npInterval is assigned here, before the done button can be clicked, so the click
                // handler can read it.
                npInterval = view.findViewById(R.id.npNumber)
                npInterval.minValue = 0
                npInterval.maxValue = 7
                npInterval.wrapSelectorWheel = false
                // Labels must stay in the same order as the position-to-minutes mapping, since the
                // done button copies the label at the selected position.
                npInterval.displayedValues = arrayOf<String>(
                        "15 " + getString(R.string.minutes),
                        "30 " + getString(R.string.minutes),
                        "1 " + getString(R.string.hour),
                        "1 " + getString(R.string.hour) + " 30 " + getString(R.string.minutes),
                        "2 " + getString(R.string.TwoHours),
                        "3 " + getString(R.string.TwoHours),
                        "4 " + getString(R.string.TwoHours),
                        "5 " + getString(R.string.FiveHours)
                )
                // Opens at position 3, the 90-minute entry.
                npInterval.value = 3
                // Updates the interval as the wheel turns, with the same mapping as the done
                // button, so the interval field can change even if the dialog is closed without
                // Done.
                npInterval.setOnValueChangedListener { picker, oldVal, newVal ->
                    var interval = 60
                    when (newVal) {
                        0 -> interval = 15
                        1 -> interval = 30
                        2 -> interval = 60
                        3 -> interval = 90
                        else -> interval = 60 * (newVal - 2)

                    }
                    this@NotificationActivity.interval = interval
                };
                // Blocks the picker's text field from taking focus, so values can only be chosen
                // by scrolling.
                npInterval.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                return adb.create()
            }
        }
        return super.onCreateDialog(id)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.startTimeLayout -> showDialog(DIALOG_START_TIME)
            R.id.endTimeLayout -> showDialog(DIALOG_END_TIME)
            R.id.intervalLayout -> showDialog(DIALOG_INTERVAL)
            R.id.soundLayout -> {
                // Sound choice is limited to premium users; others are sent to FullVersionActivity
                // and no chooser opens.
                if (!PremiumManager.isPremium()) {
                    startActivity(Intent(this, FullVersionActivity::class.java))
                    return
                }

                val soundName = AppPreferences.getWaterPrefs().sound
                // Pre-selects the stored sound; if it is null or not in soundNames the first row
                // is checked.
                var currentIndex = 0
                if (soundName != null) {
                    val indices = soundNames
                            .indices
                            .filter { soundName == soundNames[it] }

                    // Keeps the last matching index; names are unique, so at most one index
                    // matches.
                    for (i in indices) {
                        currentIndex = i
                    }
                }
                val builder = AlertDialog.Builder(this)
                        .setSingleChoiceItems(getSoundTitles().toTypedArray(), currentIndex, soundSelectionListener)
                // Apply reuses the same listener, which reads the list's checked row because the
                // positive button passes no item index.
                builder.setPositiveButton(R.string.apply, soundSelectionListener)
                builder.show()
                AnalyticsTracker.track("openNotificationSoundScreen")

            }
            R.id.firstStartButton -> {
                // Saves and then leaves the screen through the first-launch path in saveSettings.
                saveSettings(true)
                AnalyticsTracker.track("firstStartEnd")
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // When an OpenUdid id exists it becomes an Amplitude user property and the Firebase
        // Analytics user id.
        OpenUdid.getOpenUdid()?.let { id -> JSONObject().put("ourUserId", id).also { json -> Amplitude.getInstance().setUserProperties(json) }; Firebase.analytics.setUserId(id) }
    }

    override fun onDestroy() {
        // Records the current schedule as Amplitude user properties only while reminders are on,
        // using the label text for the times.
        if (switchNotifications.isChecked) {
            val eventProperties = JSONObject()
            try {
                eventProperties.put("repeat", formatInterval(interval))
                eventProperties.put("from", startTimeText.text.toString())
                eventProperties.put("to", endTimeText.text.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            Amplitude.getInstance().setUserProperties(eventProperties)
        }
        // On first launch, settings are saved only through the first-start button, not when the
        // screen is destroyed.
        if (!firstLaunch) {
            saveSettings(false)
        }


        super.onDestroy()
    }

    private fun saveSettings(isNeedCloseActivity: Boolean) {
        // An enabled reminder is only saved once start, end and interval are all set
        if (switchNotifications.isChecked && (startTimeText.text.toString().isBlank() || endTimeText.text.toString().isBlank() || intervalText.text.toString().isBlank()))
            return

        // Reaching here with the switch off stores the disabled state even when some labels are
        // blank.
        AppPreferences.getWaterPrefs().isEnabled = switchNotifications.isChecked
        AppPreferences.getWaterPrefs().start = DisplayUtils.formatTime(startHour, startMinute)
        AppPreferences.getWaterPrefs().end = DisplayUtils.formatTime(endHour, endMinute)
        AppPreferences.getWaterPrefs().interval = interval
        AppPreferences.getWaterPrefs().sound = soundName

        // Reschedules reminders from the values just written to the preferences.
        ReminderNotifier.scheduleAlarm()

        setResult(Activity.RESULT_OK)

        if (!isNeedCloseActivity) {
            return
        }

        // First launch clears the flag that reopens settings at startup, then shows the premium
        // promo to users without premium, without a matching subscription and who have not yet
        // seen it; everyone else goes to MainActivity.
        if (firstLaunch) {
            AppPreferences.getWaterPrefs().isNeedOpenSettingsOnStart = false
            if (!PremiumManager.isPremium() && !PremiumManager.hasMatchingSubscription() && !AppPreferences.getWaterPrefs().isPromoWasSeen) {
                startActivityWithParams(this, PremiumPromoActivity::class.java)
            } else {
                val intent = Intent(applicationContext, MainActivity::class.java)
                intent.putExtra("FIRST_LAUNCH", firstLaunch);
                // CLEAR_TASK with NEW_TASK makes MainActivity the root of a fresh task, removing
                // this screen from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent)
            }
        } else {
            finish()
        }
    }

    /**
     * Stores notificationEnabled as the string "0" or "1" and dims or enables the setting rows to
     * match.
     */
    private fun notifyEnabledChanged(isChecked: Boolean) {
        val properties = JSONObject()
        when {
            !isChecked -> {
                try {
                    properties.put("notificationEnabled", "0")
                } catch (e: JSONException) {
                }

                Amplitude.getInstance().setUserProperties(properties)
                setLayoutsEnabled(false)
            }
            else -> {
                try {
                    properties.put("notificationEnabled", "1")
                } catch (e: JSONException) {
                }

                Amplitude.getInstance().setUserProperties(properties)
                setLayoutsEnabled(true)
            }
        }
    }

    /**
     * Disabled rows are drawn at half opacity and ignore clicks.
     */
    private fun setLayoutsEnabled(isShow: Boolean) {
        if (isShow) {
            startTimeLayout.alpha = 1.0f
            startTimeLayout.isEnabled = true
        } else {
            startTimeLayout.alpha = 0.5f
            startTimeLayout.isEnabled = false
        }

        endTimeLayout.alpha = if (isShow) 1F else 0.5F
        endTimeLayout.isEnabled = isShow

        intervalLayout.alpha = if (isShow) 1F else 0.5F
        intervalLayout.isEnabled = isShow

        soundLayout.alpha = if (isShow) 1F else 0.5F
        soundLayout.isEnabled = isShow
    }

    /**
     * Looks up each string resource by its sound name, keeping the order of soundNames.
     */
    private fun getSoundTitles(): ArrayList<String> {
        val titles = ArrayList<String>()
        for (name in soundNames) {
            titles.add(getStringByName(name))
        }
        return titles
    }

    /**
     * Sound resource names, also used as string-resource keys for titles and, lower-cased, as raw
     * audio names; "vibrationSound" is handled as a vibration.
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
            "vibrationSound")

    private fun initSoundName() {
        val savedName = AppPreferences.getWaterPrefs().sound
        // With no stored sound, the first entry is saved as the default, and the recursive call
        // then sets the label through the else branch, which relies on the preference returning
        // the value just written.
        if (savedName == null) {
            AppPreferences.getWaterPrefs().sound = soundNames[0]
            soundName = soundNames[0]
            initSoundName()
        } else {
            soundText.text = getStringByName(savedName)
            soundName = savedName
        }
    }

    companion object {
        /**
         * Kept in the companion beside the instance dialog ids; its value 0 must not clash with
         * DIALOG_END_TIME or DIALOG_INTERVAL.
         */
        const val DIALOG_START_TIME = 0
    }
}
