/*
 * Lets the user pick a unit system, gender, body weight and training flag, derives a daily water
 * goal from them, and saves the result. initViews loads preferences and the last Realm weight into
 * the fields, then wires the pickers, training switch, seek bar and amount field. Each picker
 * change follows the same chain: update the label, check isFormEmpty, then either hide the goal
 * views or recompute the goal with DisplayUtils.calculateWaterAmount and updateInputState.
 * saveSettings is the one write path: it parses the typed amount through validateWaterInput,
 * stores preferences, writes the weight to Realm, moves to the next screen or sets a result, and
 * reports the values to analytics. Dialogs use the activity-managed showDialog API, so
 * onCreateDialog builds each dialog once and onPrepareDialog refreshes the weight picker.
 * onDestroy starts drink sync when a network seems reachable and asks five widget providers to
 * refresh.
 */
package com.cytanex.mywaterapp.ui.setting

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.amplitude.api.Amplitude
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.NumberFormats
import com.cytanex.mywaterapp.other.extensions.activityProvider
import com.cytanex.mywaterapp.other.extensions.getDrawableCompat
import com.cytanex.mywaterapp.other.extensions.getStringArray
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.other.extensions.isTextEmpty
import com.cytanex.mywaterapp.service.sync.SyncDrinksService
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import com.cytanex.mywaterapp.view.WaterEditText
import com.cytanex.mywaterapp.widget.Widget2x2Circle
import com.cytanex.mywaterapp.widget.Widget3x1
import com.cytanex.mywaterapp.widget.WidgetAddDrinkProvider
import com.cytanex.mywaterapp.widget.WidgetDropProvider
import com.cytanex.mywaterapp.widget.WidgetGridProvider
import io.realm.Realm
import org.json.JSONException
import org.json.JSONObject
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.roundToInt

class SettingsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Realm handle from activityProvider, used to read the starting weight below and for the write
     * transaction in saveSettings.
     */
    private val realm by activityProvider()

    /**
     * Weight in the unit currently shown, rounded to whole units so it fits the NumberPicker.
     * initViews converts it to pounds for the imperial unit, and onUnitSelected converts it on
     * every unit switch.
     */
    private var weight = WeightManager.getLastRawValueOrDefault(realm).roundToInt()
    /**
     * Always 0 or 1 and used as a multiplier: the training bonus is training * 800 for male and
     * training * 600 otherwise, so 0 removes the bonus.
     */
    private var training = 0
    /**
     * Granularity of the amount control: 50 ml in metric and 0.5 oz in imperial. In imperial the
     * seek bar position equals ounces times two.
     */
    private var progressStep = 0f
    private var firstLaunch = false
    /**
     * Set once the unit is switched. It makes a save from a dialog dismiss report RESULT_OK to the
     * caller.
     */
    private var isUnitChanged = false
    /**
     * Together with firstLaunch, this decides whether saveSettings writes the weight to Realm.
     */
    private var isWeightChanged = false
    /**
     * Daily goal in the current volume unit (ml or oz). validateWaterInput rewrites it from the
     * amount field, and onUnitSelected converts it between units.
     */
    private var waterNorm = AppPreferences.getWaterPrefs().waterNeed
    private var gender = AppPreferences.getWaterPrefs().gender
    /**
     * 0 means metric (ml, kg) and 1 means imperial (oz, lb); the branches in this class test these
     * two values.
     */
    private var unit = AppPreferences.getWaterPrefs().unit
    /**
     * Ends up false only when a first-launch intent carries isFromSkip=true. While it stays true
     * on first launch, leaving by back or up sets isNeedOpenSettingsOnStart.
     */
    private var isFromSkip = true

    private val tvUnit by lazyNone { findViewById<TextView>(R.id.tvUnit) }
    private val tvGender by lazyNone { findViewById<TextView>(R.id.tvGender) }
    private val tvWeight by lazyNone { findViewById<TextView>(R.id.tvWeight) }
    private val flChooseUnit by lazyNone { findViewById<FrameLayout>(R.id.flUnit) }
    private val flChooseGender by lazyNone { findViewById<FrameLayout>(R.id.flGender) }
    private val flChooseWeight by lazyNone { findViewById<FrameLayout>(R.id.flWeight) }
    private val tvGoal by lazyNone { findViewById<TextView>(R.id.tvWaterAmount) }
    private val switchTraining by lazyNone { findViewById<SwitchCompat>(R.id.switchTraining) }
    private val seekBar by lazyNone { findViewById<AppCompatSeekBar>(R.id.seekWater) }
    private val editWater by lazyNone { findViewById<WaterEditText>(R.id.etWater) }
    private val btnDone by lazyNone { findViewById<Button>(R.id.btnDone) }

    /**
     * Reassigned to the weight dialog's picker in onCreateDialog. Until that dialog exists it
     * points at a detached picker inflated in initViews, so onUnitSelected can set a range and
     * value before the dialog is ever shown.
     */
    private lateinit var npWeight: NumberPicker

    /**
     * EXTRA_FIRST marks the onboarding flow. In that flow the Done button is shown, and saving
     * opens NotificationActivity instead of finishing.
     */
    override fun readIntentExtras() {
        firstLaunch = intent.getBooleanExtra(EXTRA_FIRST, false)
    }

    override fun getLayoutResId() = R.layout.activity_settings

    override fun refreshContent() {
    }

    /**
     * Fills the views from stored preferences before any listener fires. On first launch the
     * toolbar gets either a back arrow that only finishes or no navigation icon; outside first
     * launch the Done button is hidden.
     */
    override fun initViews() {

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let {
            it.elevation = 3f
            it.setTitle(R.string.title_settings)
            setSupportActionBar(it)

            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        flChooseUnit.setOnClickListener(this)
        flChooseGender.setOnClickListener(this)
        flChooseWeight.setOnClickListener(this)
        btnDone.setOnClickListener(this)

        if (firstLaunch) {
            // The field is set to the inverse of the extra: isFromSkip=true gives a working back
            // arrow and clears the flag that would otherwise reopen settings on the next start.
            if (intent.hasExtra("isFromSkip")) {
                val isFromSkip = intent.getBooleanExtra("isFromSkip", false)
                if (isFromSkip) {
                    toolbar.navigationIcon = getDrawableCompat(R.drawable.ic_arrow_back_white_24dp)
                    toolbar.setNavigationOnClickListener { finish() }
                    this.isFromSkip = false
                } else {
                    this.isFromSkip = true
                }
            } else {
                toolbar.navigationIcon = null
            }
        } else {
            btnDone.hide()
        }

        // Creates a picker before the weight dialog exists, so a unit switch can set its range and
        // value beforehand.
        val view = layoutInflater.inflate(R.layout.dialog_wight_picker, null)
        npWeight = view.findViewById(R.id.npNumber)

        //Init value
        tvUnit.text = getStringArray(R.array.string_array_unit_system)[unit]
        // 50 ml steps for metric and 0.5 oz steps for imperial, matching the seek bar scales set
        // below.
        progressStep = if (unit == 0) 50f else 0.5f
        gender = AppPreferences.getWaterPrefs().gender
        tvGender.text = if (AppPreferences.getWaterPrefs().genderId == 0) {
            getString(R.string.gender_male)
        } else {
            getString(R.string.gender_female)
        }

        // Example: a stored 68 becomes 68 / 0.453592 ≈ 149.9, shown as 149.9 lb, and weight
        // becomes 150 for the picker.
        var weightToPresent = weight.toFloat()
        if (AppPreferences.getWaterPrefs().unit == 1) {
            // stored weight is in kg, shown in lb
            weightToPresent = weight / 0.453592f
            weight = weightToPresent.roundToInt()
        }
        // A non-positive weight leaves the label blank, which keeps isFormEmpty true and the goal
        // views hidden.
        if (weightToPresent <= 0f) {
            tvWeight.text = ""
        } else {
            tvWeight.text = (NumberFormats.oneDecimalFormat.format(weightToPresent) + " " + weightUnitLabel)
        }
        training = if (AppPreferences.getWaterPrefs().isTraining) 1 else 0
        switchTraining.isChecked = training == 1

        // The training flag goes to preferences at once. The goal is then recomputed, or its views
        // hidden if the form is incomplete, and saveSettings(true) persists the rest without
        // moving to another screen.
        switchTraining.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.getWaterPrefs().isTraining = isChecked
            training = if (isChecked) 1 else 0

            if (isFormEmpty) {
                hideDescription()
            } else {
                updateInputState()
            }
            saveSettings(true)
        }

        if (unit == 0) {
            editWater.setText(waterNorm.toInt().toString() + " " + getString(R.string.ml))
        } else {
            editWater.setText(DisplayUtils.formatDecimal(waterNorm, 2) + " " + getString(R.string.oz))
        }

        editWater.isFocusable = false
        editWater.setOnEditorActionListener { _, _, _ -> onWaterEditorAction() }

        // Metric covers up to 4000 ml. Imperial covers 118 half-ounce steps, which is 59 oz.
        if (unit == 0) {
            seekBar.max = 4000
        } else {
            seekBar.max = 118
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags rewrite the amount field; programmatic changes fall through to the
            // progress assignment at the end.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                var progress = progress
                if (fromUser) {
                    if (unit == 0) {
                        // Integer division snaps down to the step, for example 1234 / 50 * 50 =
                        // 1200. Values under 100 show as 100, and the ml suffix is appended
                        // afterwards.
                        progress = (progress / progressStep.toInt() * progressStep.toInt())
                        if (progress < MIN_AMOUNT_ML) {
                            editWater.setText(MIN_AMOUNT_ML.toString())
                        } else {
                            editWater.setText(progress.toString())
                        }
                        editWater.setText(editWater.text.toString() + " " + getString(R.string.ml))
                    } else {
                        // Progress 75 gives 0.5 * 75 = 37.5 oz. Values under 3 show as 3.0 before
                        // the oz suffix is appended.
                        val value = progressStep * progress
                        if (value < MIN_AMOUNT_OZ) {
                            editWater.setText(MIN_AMOUNT_OZ.toString())
                        } else {
                            editWater.setText(value.toString())
                        }
                        editWater.setText(editWater.text.toString() + " " + getString(R.string.oz))
                    }
                }

                // Moves the thumb to the snapped metric value. SeekBar reports that change back
                // with fromUser false, so the text is not rewritten a second time.
                seekBar.progress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Saves only when the drag ends, not on every intermediate step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                saveSettings(true)
            }
        })

        // The goal section appears only when unit, gender and weight labels are all filled.
        if (isFormEmpty) {
            hideDescription()
        } else {
            val viewGroupDescription = findViewById<View>(R.id.flDescWater)
            viewGroupDescription.show()
            val viewGroupSwitchAndEdit = findViewById<View>(R.id.llSwitchAndEdit)
            viewGroupSwitchAndEdit.show()

            if (unit == 0) {
                seekBar.progress = waterNorm.toInt()
                editWater.setText(waterNorm.toInt().toString() + " " + getString(R.string.ml))
            } else if (unit == 1) {
                // Imperial progress counts half ounces, so 37.5 oz sets progress 75.
                seekBar.progress = (waterNorm * 2).toInt()
                editWater.setText(DisplayUtils.formatDecimal(waterNorm, 2) + " " + getString(R.string.oz))
            }

            // Metric goals are shown in liters. The decimals follow Float.toString of the goal:
            // 2000 ml gives "2.0" and zero decimals, 2100 gives "2.1" and one decimal, 2050 gives
            // "2.05" and two decimals.
            var goal = ""
            val goalFl = if (volumeUnitLabel == getString(R.string.ml)) {
                (waterNorm / 1000)
            } else {
                waterNorm
            }.toString()
            val last = goalFl.substring(goalFl.indexOf('.') + 1)
            Log.d(TAG, "last index: $last")
            val subs = goalFl.substring(goalFl.indexOf('.') + 1)
            Log.d(TAG, "subs length = " + subs.length)
            // the number of shown decimals depends on the fraction digits of the goal
            if (subs.length == 1) {
                if (subs[0] != '0') {
                    // getString fills the resource's placeholders with the amount and the unit
                    // label, which is liters when the volume unit is ml.
                    goal = String.format(getString(R.string.youShouldDrink1Digits, if (volumeUnitLabel == getString(R.string.ml))
                        waterNorm / 1000
                    else
                        waterNorm, if (volumeUnitLabel == getString(R.string.ml)) getString(R.string.l) else volumeUnitLabel))
                } else {
                    goal = String.format(getString(R.string.youShouldDrink0Digits, if (volumeUnitLabel == getString(R.string.ml))
                        waterNorm / 1000
                    else
                        waterNorm, if (volumeUnitLabel == getString(R.string.ml)) getString(R.string.l) else volumeUnitLabel))
                }
            } else if (subs.length == 2 && (subs[1] == '0')) {
                goal = String.format(getString(R.string.youShouldDrink1Digits, if (volumeUnitLabel == getString(R.string.ml))
                    waterNorm / 1000
                else
                    waterNorm, if (volumeUnitLabel == getString(R.string.ml)) getString(R.string.l) else volumeUnitLabel))
            } else {
                goal = String.format(getString(R.string.youShouldDrink2Digits, if (volumeUnitLabel == getString(R.string.ml))
                    waterNorm / 1000
                else
                    waterNorm, if (volumeUnitLabel == getString(R.string.ml)) getString(R.string.l) else volumeUnitLabel))
            }

            tvGoal.text = goal
            // On first launch the stored goal is replaced by one computed from weight, gender and
            // training, overwriting the field set just above.
            if (firstLaunch) {
                val multiplier = if (unit == 1) 0.4536f else 1.0f
                // Male uses factor 0.04 and female 0.03. In imperial the training bonus is scaled
                // by 0.4536, so a male with training gets (0.4536 * 800).toInt() = 362.
                var needWaterAmount = DisplayUtils.calculateWaterAmount(weight,
                        if (tvGender.text.toString() == getString(R.string.gender_male)) 0.04f else 0.03f,
                        (multiplier * if (tvGender.text.toString() == getString(R.string.gender_male)) training * 800 else training * 600).toInt(),
                        unit)
                if (unit == 0) {
                    // Rounds to the nearest 50 ml step: 2130 / 50 = 42.6, which rounds to 43,
                    // giving 2150.
                    needWaterAmount = ((needWaterAmount / progressStep).roundToInt() * progressStep).roundToInt()
                }
                if (unit == 0) {
                    seekBar.progress = needWaterAmount
                    editWater.setText(needWaterAmount.toString() + " " + getString(R.string.ml))
                } else if (unit == 1) {
                    seekBar.progress = needWaterAmount * 2
                    editWater.setText(needWaterAmount.toString() + " " + getString(R.string.oz))
                }
            }
        }
    }

    /**
     * Called once per dialog id by showDialog. The activity keeps the result, so anything that
     * must change between showings is applied in onPrepareDialog.
     */
    override fun onCreateDialog(id: Int): Dialog {
        val builder = AlertDialog.Builder(this)

        when (id) {
            DIALOG_UNIT -> {
                builder.setTitle(getString(R.string.title_unit))

                // Preselects the current unit; -1 leaves no row checked.
                var checkedItem = -1
                if (unit == 0) {
                    checkedItem = 0
                } else {
                    if (unit == 1) {
                        checkedItem = 1
                    }
                }

                // With a listener attached, each tap calls onUnitSelected at once, and that method
                // dismisses the dialog itself.
                builder.setSingleChoiceItems(R.array.string_array_unit_system, checkedItem, onUnitSelectedListener)
            }
            DIALOG_GENDER -> {
                builder.setTitle(getString(R.string.title_gender))

                // No gender is preselected during first launch, even if a stored genderId exists.
                val genderChooseId = when {
                    firstLaunch -> -1
                    AppPreferences.getWaterPrefs().genderId == 0 -> 0
                    AppPreferences.getWaterPrefs().genderId == 1 -> 1
                    else -> -1
                }
                builder.setSingleChoiceItems(R.array.string_array_gender,  genderChooseId, onGenderSelectedListener)
            }
            DIALOG_WEIGHT -> {
                builder.setTitle("${getString(R.string.title_weight)} ($weightUnitLabel)")

                // From here on npWeight refers to this dialog's picker, which onPrepareDialog and
                // onWeightPicked read.
                val view = layoutInflater.inflate(R.layout.dialog_wight_picker, null)
                builder.setView(view)
                npWeight = view.findViewById(R.id.npNumber)

                val okButton = view.findViewById<View>(R.id.btnOK)
                okButton.setOnClickListener {
                    onWeightPicked()
                }

                // Allowed weights are 30–199 in kg and 19–499 in lb.
                var min = 30
                var max = 199
                if (unit == 1) {
                    min = 19
                    max = 499
                }
                npWeight.minValue = min
                npWeight.maxValue = max
                // A missing weight starts the picker at 55 in either unit.
                if (weight <= 0) weight = 55
                npWeight.value = weight

                // Keeps the picker's text field from taking focus, so values are chosen only by
                // scrolling.
                npWeight.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

                // English symbols keep the shown numbers in ASCII digits whatever the device
                // locale.
                val formatter = DecimalFormat("###", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
                npWeight.setFormatter { value -> formatter.format(value.toLong()) }
            }
        }

        // Applies to all three dialogs: closing any of them leads to onDialogDismissed and,
        // outside first launch, to a save.
        builder.setOnDismissListener { onDialogDismissed() }
        return builder.create()
    }

    /**
     * Runs before each showing of a cached dialog. The weight dialog re-applies its title and
     * range here because the unit may have changed since onCreateDialog ran.
     */
    override fun onPrepareDialog(id: Int, dialog: Dialog, args: Bundle?) {
        when (id) {
            DIALOG_GENDER -> {
                if (gender == getString(R.string.gender_male)) {
                } else if (gender == getString(R.string.gender_female)) {
                }
            }
            DIALOG_UNIT -> {
            }
            DIALOG_WEIGHT -> {
                dialog.setTitle("${getString(R.string.title_weight)} ($weightUnitLabel)")

                var min = 30
                var max = 199
                if (unit == 1) {
                    min = 19
                    max = 499
                }
                npWeight.minValue = min
                npWeight.maxValue = max
                if (weight <= 0f) weight = 55
                npWeight.value = weight
            }
        }
    }

    /**
     * The three rows open their dialogs by id. Done saves with fromDismiss false, which moves on
     * or finishes.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.flUnit -> showDialog(DIALOG_UNIT)
            R.id.flGender -> showDialog(DIALOG_GENDER)
            R.id.flWeight -> showDialog(DIALOG_WEIGHT)
            R.id.btnDone -> saveSettings(false)
        }
    }

    /**
     * The listener properties are set during construction, before initViews or any dialog uses
     * them.
     */
    private val onUnitSelectedListener = DialogInterface.OnClickListener { dialog, which -> onUnitSelected(dialog, which) }

    private val onGenderSelectedListener = DialogInterface.OnClickListener { dialog, which -> onGenderSelected(dialog, which) }

    /**
     * During first launch without the skip arrow, leaving by back flags settings to reopen on the
     * next start. The current values are saved in every case.
     */
    override fun onBackPressed() {
        if (firstLaunch && isFromSkip) {
            AppPreferences.getWaterPrefs().isNeedOpenSettingsOnStart = true
        }
        saveSettings(true)
        super.onBackPressed()
    }

    /**
     * Handles the toolbar up arrow the same way as back, then finishes explicitly.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (firstLaunch && isFromSkip) {
                    AppPreferences.getWaterPrefs().isNeedOpenSettingsOnStart = true
                }
                saveSettings(true)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Before teardown, starts sync when some network appears connected and triggers a refresh of
     * every home-screen widget type.
     */
    override fun onDestroy() {

        var isNetworkAvailable = false
        try {
            val connectivityManager = MWApplication.requireInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // && binds tighter than ||, so the mobile and Wi-Fi checks run only when there is no
            // active network or it is neither connecting nor available.
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting && !networkInfo.isAvailable) {
                val mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                if (mobileInfo == null || !mobileInfo.isConnectedOrConnecting) {
                    val wiFiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    isNetworkAvailable = wiFiInfo != null && wiFiInfo.isConnectedOrConnecting
                } else {
                    isNetworkAvailable = true
                }
            } else {
                isNetworkAvailable = true
            }
        } catch (e: Exception) {
            Log.e("Network.class", e.message, e)
            // If the connectivity query throws, the network is treated as available, so sync is
            // still attempted.
            isNetworkAvailable = true
        }

        if (isNetworkAvailable) {
            val intent = Intent(this, SyncDrinksService::class.java)
            startService(intent)
        } else {
            Log.d(SettingsActivity::class.java.name, "no internet connection :( -> not sync")
        }

        // Each explicit intent sends the shared refresh action to one widget provider class, five
        // providers in all.
        val widgetGridIntent = Intent(this, WidgetGridProvider::class.java)
        widgetGridIntent.action = ACTION_UPDATE_ALL_WIDGETS
        sendBroadcast(widgetGridIntent)

        val widgetAddDrinkIntent = Intent(this, WidgetAddDrinkProvider::class.java)
        widgetAddDrinkIntent.action = ACTION_UPDATE_ALL_WIDGETS
        sendBroadcast(widgetAddDrinkIntent)

        val widgetDropIntent = Intent(this, WidgetDropProvider::class.java)
        widgetDropIntent.action = ACTION_UPDATE_ALL_WIDGETS
        sendBroadcast(widgetDropIntent)

        val widget3x1 = Intent(this, Widget3x1::class.java)
        widget3x1.action = ACTION_UPDATE_ALL_WIDGETS
        sendBroadcast(widget3x1)

        val widget2x2 = Intent(this, Widget2x2Circle::class.java)
        widget2x2.action = ACTION_UPDATE_ALL_WIDGETS
        sendBroadcast(widget2x2)

        super.onDestroy()
    }

    /**
     * Reads the checked row from the dialog's list, since which is ignored. On a change of unit it
     * converts weight and goal and resets the picker and seek bar scales.
     */
    private fun onUnitSelected(dialog: DialogInterface, which: Int) {
        val lv = (dialog as AlertDialog).listView
        val selectedPosition = lv.checkedItemPosition
        if (lv.checkedItemPosition > -1) {
            tvUnit.text = getStringArray(R.array.string_array_unit_system)[selectedPosition]
        }

        if (selectedPosition != unit) {
            isUnitChanged = true
            unit = selectedPosition
            when (selectedPosition) {
                0 -> {
                    // Pounds to kilograms: 150 * 0.453592 ≈ 68.04, which rounds to 68.
                    weight = (weight * 0.453592f).roundToInt()
                    isWeightChanged = true
                    if (weight <= 0) {
                        tvWeight.text = ""
                    } else {
                        tvWeight.text = "$weight $weightUnitLabel"
                    }
                    npWeight.minValue = 30
                    npWeight.maxValue = 199
                    npWeight.value = weight
                    progressStep = 50.0f
                    seekBar.max = 4000

                    // Ounces back to milliliters: 67.63 * 29.57353 ≈ 2000 ml.
                    waterNorm = waterNorm * 29.57353f
                    editWater.setText(waterNorm.toInt().toString() + " " + getString(R.string.ml))
                }
                1 -> {
                    // Kilograms to pounds: 68 / 0.453592 ≈ 149.9, which rounds to 150.
                    weight = (weight / 0.453592f).roundToInt()
                    isWeightChanged = true
                    if (weight <= 0) {
                        tvWeight.text = ""
                    } else {
                        tvWeight.text = "$weight $weightUnitLabel"
                    }
                    npWeight.minValue = 19
                    npWeight.maxValue = 499
                    npWeight.value = weight
                    progressStep = 0.5f
                    seekBar.max = 118

                    // Milliliters to ounces: 2000 / 29.57353 ≈ 67.63 oz, shown with two decimals.
                    waterNorm = waterNorm / 29.57353f
                    editWater.setText(DisplayUtils.formatDecimal(waterNorm, 2) + " " + getString(R.string.oz))
                }
            }
        }

        if (isFormEmpty) {
            hideDescription()
        } else {
            updateInputState()

            // Derives the goal for the new unit with the same formula used in updateInputState,
            // and sets the seek bar and field from it.
            val multiplier = if (unit == 1) 0.4536f else 1.0f
            var needWaterAmount = DisplayUtils.calculateWaterAmount(weight,
                    if (tvGender.text.toString() == getString(R.string.gender_male)) 0.04f else 0.03f,
                    (multiplier * if (tvGender.text.toString() == getString(R.string.gender_male)) training * 800 else training * 600).toInt(),
                    unit)


            if (unit == 0) {
                needWaterAmount = ((needWaterAmount / progressStep).roundToInt() * progressStep).roundToInt()
            }

            if (unit == 0) {
                seekBar.progress = needWaterAmount
                editWater.setText(needWaterAmount.toString() + " " + getString(R.string.ml))
            } else if (unit == 1) {
                seekBar.progress = needWaterAmount * 2
                editWater.setText(needWaterAmount.toString() + " " + getString(R.string.oz))
            }
        }

        dialog.dismiss()
    }

    /**
     * The gender id goes to preferences immediately. Row 0 gives 0, and any other position,
     * including -1 when nothing is checked, gives 1.
     */
    private fun onGenderSelected(dialog: DialogInterface, which: Int) {
        val lv = (dialog as AlertDialog).listView
        if (lv.checkedItemPosition == 0) {
            AppPreferences.getWaterPrefs().genderId = 0
        } else {
            AppPreferences.getWaterPrefs().genderId = 1
        }
        if (lv.checkedItemPosition > -1) {
            tvGender.text = resources.getStringArray(R.array.string_array_gender)[lv.checkedItemPosition]
            gender = tvGender.text.toString()
        }

        if (isFormEmpty) {
            hideDescription()
        } else {
            updateInputState()

            val multiplier = if (unit == 1) 0.4536f else 1.0f

            // This path chooses the factor and bonus from the stored genderId; the other
            // recalculations compare the gender label text instead.
            var needWaterAmount = DisplayUtils.calculateWaterAmount(weight,
                    if (AppPreferences.getWaterPrefs().genderId == 0) 0.04f else 0.03f,
                    (multiplier * if (AppPreferences.getWaterPrefs().genderId == 0)
                        training * 800
                    else
                        training * 600).toInt(),
                    unit)

            if (unit == 0) {
                needWaterAmount = ((needWaterAmount / progressStep).roundToInt() * progressStep).roundToInt()
            }

            if (unit == 0) {
                seekBar.progress = needWaterAmount
                editWater.setText(needWaterAmount.toString() + " " + getString(R.string.ml))
            } else if (unit == 1) {
                seekBar.progress = needWaterAmount * 2
                editWater.setText(needWaterAmount.toString() + " " + getString(R.string.oz))
            }
        }

        dialog.dismiss()
    }

    /**
     * During first launch, closing a dialog does not save; saving waits for Done, back or up.
     */
    private fun onDialogDismissed() {
        if (!firstLaunch) {
            saveSettings(true)
        }
    }

    /**
     * Parses and checks the typed amount, then moves the seek bar to it. Returning false leaves
     * the editor action unconsumed, so the default handling still runs.
     */
    fun onWaterEditorAction(): Boolean {
        validateWaterInput()
        seekBar.progress = if (unit == 0) waterNorm.toInt() else (waterNorm * 2).toInt()
        return false
    }

    /**
     * Runs from the weight dialog's OK button. Fields are updated before the dismiss below, so a
     * save triggered by that dismiss sees the new weight.
     */
    private fun onWeightPicked() {
        weight = npWeight.value
        tvWeight.text = "$weight $weightUnitLabel"
        isWeightChanged = true

        if (isFormEmpty) {
            hideDescription()
        } else {
            updateInputState()

            val multiplier = if (unit == 1) 0.4536f else 1.0f
            var needWaterAmount = DisplayUtils.calculateWaterAmount(weight,
                    if (tvGender.text.toString() == getString(R.string.gender_male)) 0.04f else 0.03f,
                    (multiplier * if (tvGender.text.toString() == getString(R.string.gender_male)) training * 800 else training * 600).toInt(),
                    unit)

            if (unit == 0) {
                needWaterAmount = ((needWaterAmount / progressStep).roundToInt() * progressStep).roundToInt()
            }

            if (unit == 0) {
                seekBar.progress = needWaterAmount
                editWater.setText(needWaterAmount.toString() + " " + getString(R.string.ml))
            } else if (unit == 1) {
                seekBar.progress = needWaterAmount * 2
                editWater.setText(needWaterAmount.toString() + " " + getString(R.string.oz))
            }
        }

        // Dismissing goes through the dialog's dismiss listener, which saves outside first launch.
        dismissDialog(DIALOG_WEIGHT)
    }

    /**
     * Writes the weight value as held in the field, inside the caller's transaction.
     */
    private fun saveWeightToRealm(transactionRealm: Realm) {
        WeightManager.save(weight.toFloat(), transactionRealm)
    }

    /**
     * fromDismiss is true for implicit saves (dialogs, switch, seek bar, back). In that case the
     * screen stays put, except that RESULT_OK is set once the unit has changed.
     */
    private fun saveSettings(fromDismiss: Boolean) {
        // Must run first: waterNorm is read from the amount field here, and the preference write
        // below stores it.
        validateWaterInput()

        AppPreferences.getWaterPrefs().waterNeed = waterNorm
        AppPreferences.getWaterPrefs().gender = tvGender.text.toString()
        AppPreferences.getWaterPrefs().unit = unit

        // The weight is written on every first-launch save, even when unchanged, so onboarding
        // always records one.
        if (isWeightChanged || firstLaunch) {
            realm.executeTransaction { transactionRealm -> saveWeightToRealm(transactionRealm) }
        }

        // Onboarding moves on to NotificationActivity only on Done; implicit saves do not open it.
        if (firstLaunch) {
            if (!fromDismiss) {
                val intent = Intent(this, NotificationActivity::class.java)
                intent.putExtra(EXTRA_FIRST, firstLaunch)
                startActivityForResult(intent, REQUEST_FIRST)
            }
        } else {
            if (fromDismiss) {
                if (isUnitChanged) {
                    setResult(Activity.RESULT_OK)
                }
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        // Analytics always report metric values. A JSONException skips only the remaining puts,
        // and the partial object is still sent.
        val json = JSONObject()
        try {
            json.put("measurementSystem", if (unit == 0) "l" else "oz")
            json.put("gender", if (gender == getString(R.string.gender_male)) "male" else "female")
            // Imperial weight goes back to kilograms with truncation: 150 lb * 0.453592 ≈ 68.04
            // gives 68.
            json.put("weight", if (unit == 0) weight else (weight * 0.453592f).toInt())
            if (unit == 0) {
                json.put("goal", waterNorm)
            } else {
                // Imperial goal goes back to milliliters with truncation toward zero, so 67.63 oz
                // is sent as about 2000.
                json.put("goal", (waterNorm * 29.57353f).toInt())
            }
            json.put("training", training)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Amplitude.getInstance().setUserProperties(json)

        // Every key set as a user property is also attached to the saveDailyNorm event.
        val eventParams = mutableListOf<Pair<String, Any>>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            eventParams.add(Pair(key, json.get(key)))
        }
        AnalyticsTracker.track("saveDailyNorm", *eventParams.toTypedArray())
    }

    /**
     * Strips the amount field to a number, rewrites the field to the unit's bound when out of
     * range, and stores the parsed number in waterNorm. Bounds are 100–10000 ml or 3–250 oz.
     */
    private fun validateWaterInput() {
        val min: Float
        val max: Float

        if (unit == 1) {
            min = MIN_AMOUNT_OZ
            max = MAX_AMOUNT_OZ
        } else {
            min = MIN_AMOUNT_ML.toFloat()
            max = MAX_AMOUNT_ML.toFloat()
        }

        // An empty field or a lone "." first becomes "0".
        if (editWater.isTextEmpty() || (editWater.length() == 1 && editWater.text.toString() == ".")) {
            editWater.setText("0")
        }

        var etWaterText = editWater.text.toString()
        var lastCorrectValue = ""
        // only digits and decimal separators are kept
        val statesSymbols = charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.', ',')

        // Keeps each character that is a digit or separator and drops the rest, for example "1500
        // ml" becomes "1500" and "37.5 oz" becomes "37.5".
        for (i in etWaterText.indices) {
            val cachedChar = etWaterText[i]
            var tempChar = ' '
            val validChars = ArrayList<Char>()

            for (state in statesSymbols) {
                if (cachedChar == state) {
                    tempChar = cachedChar
                    validChars.add(tempChar)
                }
            }

            for (item in validChars) {
                lastCorrectValue += item
            }
        }
        etWaterText = lastCorrectValue

        if (etWaterText.isEmpty() || (etWaterText.length == 1 && etWaterText == ".")) {
            editWater.setText("0")
        }

        // A comma is treated as a decimal point before parsing.
        val amount = etWaterText.replace(',', '.').toFloat()

        // Only the field text is replaced with the bound here, for example 50 ml shows as "100
        // ml".
        if (amount < min) {
            if (unit == 0) {
                editWater.setText(min.toInt().toString() + " " + getString(R.string.ml))
            } else {
                editWater.setText(DisplayUtils.formatDecimal(min, 2) + " " + getString(R.string.oz))
            }
        } else if (amount > max) {
            if (unit == 0) {
                editWater.setText(max.toInt().toString() + " " + getString(R.string.ml))
            } else {
                editWater.setText(DisplayUtils.formatDecimal(max, 2) + " " + getString(R.string.oz))
            }
        }

        // When the text holds several decimal numbers, the last match wins; text without a
        // digit-dot-digit run is left unchanged.
        val pattern = Pattern.compile("([0-9]+[.][0-9]+)")
        val matcher = pattern.matcher(etWaterText)
        while (matcher.find()) {
            etWaterText = matcher.group()
        }

        etWaterText = etWaterText.replace(',', '.')
        waterNorm = etWaterText.toFloat()
    }

    private val volumeUnitLabel: String
        get() = if (unit == 0) getString(R.string.ml) else getString(R.string.oz)

    private val weightUnitLabel: String
        get() = if (unit == 0) getString(R.string.kg) else getString(R.string.lb)

    /**
     * True while any of the unit, gender or weight labels is blank. It decides between
     * hideDescription and updateInputState.
     */
    private val isFormEmpty: Boolean
        get() = tvUnit.text.isBlank() || tvGender.text.isBlank() || tvWeight.text.isBlank()

    /**
     * Shows the goal views and recomputes the goal from weight, gender label and training. Done
     * appears only during onboarding.
     */
    private fun updateInputState() {
        val gvDescription = findViewById<View>(R.id.flDescWater)
        gvDescription.show()
        val gvSwitchAndEdit = findViewById<View>(R.id.llSwitchAndEdit)
        gvSwitchAndEdit.show()
        if (firstLaunch) {
            btnDone.show()
        }

        val multiplier = if (unit == 1) 0.4536f else 1.0f

        // The bonus is 800 for male or 600 otherwise, times training, and then scaled by 0.4536 in
        // imperial.
        val trainingAmount = (if (tvGender.text.toString() == getString(R.string.gender_male)) training * 800 else training * 600).toFloat()
        var fullNeed = DisplayUtils.calculateWaterAmount(weight,
                if (tvGender.text.toString() == getString(R.string.gender_male)) 0.04f else 0.03f,
                (multiplier * trainingAmount).toInt(),
                unit)

        if (unit == 0) {
            fullNeed = ((fullNeed / progressStep).roundToInt() * progressStep).roundToInt()
        }

        if (unit == 0) {
            seekBar.progress = fullNeed
            editWater.setText(fullNeed.toString() + " " + getString(R.string.ml))
        } else if (unit == 1) {
            seekBar.progress = fullNeed * 2
            editWater.setText(fullNeed.toString() + " " + getString(R.string.oz))
        }

        // Example: a rounded 2150 ml becomes 2.15 L, and the "15" fraction selects the two-decimal
        // text; 2000 ml gives "2.0" and the zero-decimal text.
        var goal = ""
        val litersFl = (if (volumeUnitLabel == getString(R.string.ml))
            fullNeed / 1000f
        else
            fullNeed.toFloat()).toString()
        val last = litersFl.substring(litersFl.indexOf('.') + 1)
        Log.d(TAG, "last char: $last")
        val subs = litersFl.substring(litersFl.indexOf('.') + 1)
        Log.d(TAG, "subs length = " + subs.length)
        if (subs.length == 1) {
            if (subs[0] != '0') {
                goal = String.format(getString(R.string.youShouldDrink1Digits, if (volumeUnitLabel == getString(R.string.ml))
                    fullNeed / 1000f
                else
                    fullNeed.toFloat(), if (volumeUnitLabel == getString(R.string.ml)) getString(R.string.l) else volumeUnitLabel))
            } else {
                goal = String.format(getString(R.string.youShouldDrink0Digits, if (volumeUnitLabel == getString(R.string.ml))
                    fullNeed / 1000f
                else
                    fullNeed.toFloat(), if (volumeUnitLabel == getString(R.string.ml)) getString(R.string.l) else volumeUnitLabel))
            }
        } else if (subs.length == 2 && (subs[1] == '0')) {
            goal = String.format(getString(R.string.youShouldDrink1Digits, if (volumeUnitLabel == getString(R.string.ml))
                fullNeed / 1000f
            else
                fullNeed.toFloat(), if (volumeUnitLabel == getString(R.string.ml)) getString(R.string.l) else volumeUnitLabel))
        } else {
            goal = String.format(getString(R.string.youShouldDrink2Digits, if (volumeUnitLabel == getString(R.string.ml))
                fullNeed / 1000f
            else
                fullNeed.toFloat(), if (volumeUnitLabel == getString(R.string.ml)) getString(R.string.l) else volumeUnitLabel))
        }

        tvGoal.text = goal
    }

    /**
     * Hides both goal groups and Done, so an incomplete form cannot be confirmed.
     */
    private fun hideDescription() {
        val gvDescription = findViewById<View>(R.id.flDescWater)
        gvDescription.hide()
        val gvSwitchAndEdit = findViewById<View>(R.id.llSwitchAndEdit)
        gvSwitchAndEdit.hide()
        btnDone.hide()
    }

    companion object {

        /**
         * Bounds of the typed amount enforced by validateWaterInput. The minimums also apply to
         * seek bar drags.
         */
        private const val MIN_AMOUNT_ML = 100
        private const val MAX_AMOUNT_ML = 10000

        private const val MIN_AMOUNT_OZ = 3f
        private const val MAX_AMOUNT_OZ = 250f
        private const val EXTRA_FIRST = "FIRST_LAUNCH"
        /**
         * Refresh action sent to each widget provider from onDestroy.
         */
        private const val ACTION_UPDATE_ALL_WIDGETS = "com.cytanex.mywaterapp.update_all_widgets"
        /**
         * Ids passed to showDialog and dismissDialog; onCreateDialog and onPrepareDialog switch on
         * them.
         */
        const val DIALOG_UNIT = 0
        const val DIALOG_GENDER = 1
        const val DIALOG_WEIGHT = 2
        /**
         * Request code for the NotificationActivity started at the end of onboarding.
         */
        private const val REQUEST_FIRST = 0

        private const val TAG = "SettingsActivity.TAG"
    }
}
