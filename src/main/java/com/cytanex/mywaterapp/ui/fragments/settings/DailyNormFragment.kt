/*
 * Lets the user set unit system, sex, activity and body weight, then shows the daily water goal
 * computed from them. Each switch or slider change builds a copy of currentState and passes it to
 * updateUi. updateUi syncs the views, asks the state for the norm, posts bus events and finally
 * stores the copy as currentState. saveSettings later writes currentState into AppPreferences,
 * saves the weight through Realm when needed and reports user properties to analytics.
 * initialState is read once from preferences and Realm, then used both to draw the first frame and
 * to detect a weight change on save.
 */
package com.cytanex.mywaterapp.ui.fragments.settings

import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import com.cytanex.mywaterapp.ui.base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.databinding.FragmentDailyNormBinding
import com.cytanex.mywaterapp.other.ActivityEntry
import com.cytanex.libanalytics.Analytics.UserProperty.UserParams.Gender.Sex
import com.cytanex.libanalytics.Analytics.UserProperty.UserParams.MeasurementSystem.Measurement
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DailyGoalEvent
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.other.GenderEntry
import com.cytanex.mywaterapp.other.GoalEvent
import com.cytanex.mywaterapp.other.MeasurementEntry
import com.cytanex.mywaterapp.other.UserPropertiesEvent
import com.cytanex.mywaterapp.other.WeightEntry
import com.cytanex.mywaterapp.other.extensions.applyInsetsPadding
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.mlToLiters
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.fragmentProvider
import com.cytanex.mywaterapp.viewmodel.AppPreferencesViewModel
import io.realm.Realm
import kotlin.math.roundToInt

class DailyNormFragment : BaseFragment(R.layout.fragment_daily_norm) {

    private val isFromOnboarding by argument<Boolean>(".is_from_onboarding")
    private val isOnlySettings by argument<Boolean>(".is_only_settings")

    /**
     * Lazy, so preferences and Realm are first read when onViewCreated draws the initial frame,
     * and the value stays fixed for the fragment's lifetime.
     */
    private val initialState by lazyNone { intiialState() }
    /**
     * Weight is always kept in kilograms, whichever unit is shown.
     */
    private var currentState: DailyNormState = DailyNormState(1, 55, true, false)
    private val activityViewModel: AppPreferencesViewModel by activityViewModels()

    private val realm: Realm by fragmentProvider()

    private val vb by viewBinding(FragmentDailyNormBinding::bind)

    private fun intiialState(): DailyNormState {
        return DailyNormState(
            sex = AppPreferences.getWaterPrefs().genderId,
            weight = WeightManager.getLastRawValueOrDefault(realm).roundToInt(),
            isMetric = AppPreferences.getWaterPrefs().unit == 0,
            isActive = AppPreferences.getWaterPrefs().isTraining
        )
    }

    /**
     * The handlers live in the companion and receive the fragment explicitly, so every state
     * change goes through updateUi with that fragment.
     */
    companion object {

        private fun onUnitChanged(
            fragment: DailyNormFragment,
            useOunces: Boolean
        ) {
            val currentState = fragment.currentState
            // Preference unit 1 means ounces and 0 means metric, so isMetric is the inverse of
            // useOunces.
            AppPreferences.getWaterPrefs().setUnit(if (useOunces) 1 else 0)
            updateUi(
                fragment,
                currentState.copy(isMetric = !useOunces)
            )
        }

        private fun onSexChanged(
            fragment: DailyNormFragment,
            sex: Boolean
        ) {
            val currentState = fragment.currentState
            // Checked (true) maps to genderId 0, which saveSettings and updateUi treat as Male.
            AppPreferences.getWaterPrefs().setGenderId(if (!sex) 1 else 0)
            fragment.vb.switchSex.texts
                .run {
                    // switchSex is labelled Female then Male, so the checked state picks the
                    // second label, Male, matching genderId 0.
                    AppPreferences.getWaterPrefs().setGender((if (sex) this.second else this.first)!!)
                }
            val state = currentState.copy(sex = AppPreferences.getWaterPrefs().genderId)
            updateUi(fragment, state)
        }

        private fun onActivityChanged(
            fragment: DailyNormFragment,
            isActive: Boolean
        ) {
            val currentState = fragment.currentState
            AppPreferences.getWaterPrefs().setTraining(isActive)
            updateUi(
                fragment, currentState.copy(
                    isActive = AppPreferences.getWaterPrefs().isTraining
                )
            )
        }

        private fun onSaveClicked(
            fragment: DailyNormFragment
        ) {
            with(fragment) {
                // Called inside a Realm transaction from saveSettings; the daily goal returned by
                // the save is what gets logged.
                val dailyGoal = WeightManager.save(currentState.weight.toFloat(), realm)
                AnalyticsTracker.logEvent(DailyGoalEvent(dailyGoal, "dailyGoal"))
                AnalyticsTracker.setUserProperties(listOf(GoalEvent(dailyGoal)))
            }
        }

        private fun updateUi(
            fragment: DailyNormFragment,
            state: DailyNormState,
            isInit: Boolean = false,
            isOnboarding: Boolean = false
        ) {
            with(fragment) {
                // Only switches whose value differs from currentState are written, so views that
                // already show the new value are left alone.
                if (currentState.isMetric != state.isMetric) {
                    vb.switchUnits.isChecked = !state.isMetric
                }
                if (currentState.sex != state.sex) {
                    vb.switchSex.isChecked = state.sex == 0
                }
                if (currentState.isActive != state.isActive) {
                    vb.switchActivity.isChecked = state.isActive
                }
                vb.slider.run {
                    startText = "0"
                    // Slider range is 0 to 250 in kilograms or 0 to 500 in pounds.
                    endText = "${if (state.isMetric) 250 else 500}".format()
                    invalidate()
                    // The thumb moves only on first draw or a unit switch; for slider drags the
                    // position already matches the weight.
                    if (isInit || currentState.isMetric != state.isMetric) {
                        val maxValue = if (state.isMetric) 250 else 500
                        var value = state.weight
                        if (!state.isMetric) {
                            // kilograms to pounds
                            value = (value / 0.453592f).roundToInt()
                        }
                        animatePosition(value.toFloat() / maxValue)
                    }
                    val sliderFrom = 0
                    val sliderTo = if (state.isMetric) 250 else 500
                    // With sliderFrom at 0 this is sliderTo times position, for example 0.308 ×
                    // 500 = 154 in pounds.
                    val bubble = (sliderFrom + (sliderTo + sliderFrom) * position).toInt()
                    bubbleText = bubble.toString()
                }

                val pair =
                    state.calculateNorm(isInit, isFromOnboarding, isOnboarding)
                val total = pair.first
                val minPerHour = pair.second
                val units = getString(if (state.isMetric) R.string.ml else R.string.oz)
                vb.tvTotalVolume.text = "$total $units"
                vb.tvShouldDrink.text = getString(
                    R.string.youShouldDrink1Digits,
                    minPerHour,
                    getString(if (state.isMetric) R.string.l else R.string.oz)
                )

                // The norm is stored on the new state so saveSettings can later write totalVolume
                // as the water need.
                state.totalVolume = total
                state.liters = minPerHour

                // Events fire only for real changes after the first draw; the weight event fires
                // only when the kilogram value differs.
                if (!isInit && currentState != state) {
                    EventBus.post(EventBus.dailyGoalEvent, true)
                    if (currentState.weight != state.weight) {
                        EventBus.post(EventBus.weightChangedEvent)
                    }
                }

                // Assigned last so every comparison above sees the previous state.
                fragment.currentState = state
            }
        }

    }

    private fun saveSettings(
        firstTimeSave: Boolean,
    ) {
        // Back press during onboarding skips saving; only the continue button (firstTimeSave
        // false) saves there.
        if (isFromOnboarding && firstTimeSave) return
        AppPreferences.getWaterPrefs().setUnit(if (!currentState.isMetric) 1 else 0)
        AppPreferences.getWaterPrefs().setWaterNeed(currentState.totalVolume)
        // weightValue is filled from the water need converted by mlToLiters, and the analytics
        // entry below reads it back.
        val targetSerial = mlToLiters(AppPreferences.getWaterPrefs().waterNeed)
        AppPreferences.getWaterPrefs().setWeightValue(targetSerial)
        AppPreferences.getWaterPrefs().setGenderId(currentState.sex)
        AppPreferences.getWaterPrefs().setGender(
            getString(
                if (currentState.sex == 0) R.string.Male
                else R.string.Female
            )
        )

        val isWeightChanged = initialState.weight != currentState.weight

        // The Realm weight save runs for onboarding or when the weight differs from the value read
        // at start.
        if (isFromOnboarding || isWeightChanged) {
            realm.executeTransaction {
                onSaveClicked(this@DailyNormFragment)
            }
        }
        val dailyTarget: Float = AppPreferences.getWaterPrefs().weightValue
        val isActive = if (currentState.isActive) 1 else 0
        listOf(
            MeasurementEntry(if (AppPreferences.getWaterPrefs().unit == 0) Measurement.L else Measurement.Oz),
            GenderEntry(if (AppPreferences.getWaterPrefs().genderId == 0) Sex.Male else Sex.Female),
            // liters to fluid ounces
            WeightEntry(if (AppPreferences.getWaterPrefs().unit == 0) dailyTarget else dailyTarget * 33.814022f),
            ActivityEntry(isActive)
        ).also { entries ->
            AnalyticsTracker.setUserProperties(entries)
            // The same entries are set as user properties and logged as one event of name/value
            // pairs.
            val pairs = entries.map { it.name to it.value }.toTypedArray()
            AnalyticsTracker.logEvent(UserPropertiesEvent(pairs))
        }
        activityViewModel.onSettingsSaved()
    }

    override fun onBackPressed(): Boolean {
        // Saves first, then closes the whole activity when shown alone or just this fragment
        // otherwise. Returning true consumes the back press.
        saveSettings(true)
        if (isOnlySettings) {
            requireActivity().finish()
        } else {
            dismiss()
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vb.root.applyInsetsPadding()

        vb.toolbar.setOnBackClickListener {
            onBackPressed()
        }

        vb.switchUnits.setLabels(
            R.string.l,
            R.string.oz
        )

        vb.switchSex.setLabels(
            R.string.Female,
            R.string.Male
        )

        vb.switchActivity.setLabels(
            R.string.No,
            R.string.Yes
        )

        // The continue button exists only in onboarding, where it is the sole path that saves.
        if (!isFromOnboarding) {
            vb.btnContinue.hide()
        } else {
            vb.btnContinue.setThrottledClickListener {
                saveSettings(false)
            }
        }

        vb.switchUnits.setOnCheckedChangeListener { _, isOn ->
            onUnitChanged(
                this@DailyNormFragment,
                isOn
            )
        }

        vb.switchSex.setOnCheckedChangeListener { _, isOn ->
            onSexChanged(
                this@DailyNormFragment,
                isOn
            )
        }

        vb.switchActivity.setOnCheckedChangeListener { _, isOn ->
            onActivityChanged(
                this@DailyNormFragment,
                isOn
            )
        }

        // Slider position is a 0–1 fraction; it is scaled to the shown range, then pounds are
        // converted to kilograms so the state stays in kilograms.
        vb.slider.positionListener = { position ->
            val maxValue = if (currentState.isMetric) 250 else 500
            var weight = position * maxValue
            if (!currentState.isMetric) {
                // pounds to kilograms
                weight *= 0.453592f
            }
            updateUi(
                this@DailyNormFragment,
                currentState.copy(weight = weight.roundToInt())
            )
        }

        vb.btnEditTotalVolume.setThrottledClickListener {
            // Redraws with the current state and isOnboarding set, which is passed on to
            // calculateNorm.
            updateUi(
                this@DailyNormFragment,
                currentState,
                isOnboarding = true
            )
        }

        // isInit positions the slider from the stored weight and suppresses the change events.
        updateUi(this, initialState, isInit = true)
    }
}
