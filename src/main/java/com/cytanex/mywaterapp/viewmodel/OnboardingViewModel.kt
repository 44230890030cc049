/*
 * Runs a five-step onboarding flow (gender, weight, activity level, goals, results) and keeps the
 * current step, the picked answers and the computed results in a SavedStateHandle, exposing each
 * as a StateFlow so they survive process recreation. Every setter goes through updateData, which
 * applies a receiver-style mutator to the current OnboardingData and writes the copy back under
 * its key. nextStep and previousStep walk a fixed order; entering Results launches a coroutine
 * that computes the daily water goal, and leaving Results cancels it. saveResults writes the final
 * answers to preferences and Realm and then reports them to analytics, reading whatever
 * totalGoalSmall holds, which stays 0 until the Results step has filled it in.
 */
package com.cytanex.mywaterapp.viewmodel

import android.content.Context
import android.os.Parcelable
import androidx.compose.runtime.Stable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.data.entity.ActivityLevel
import com.cytanex.mywaterapp.data.entity.Gender
import com.cytanex.mywaterapp.data.entity.Goal
import com.cytanex.mywaterapp.data.entity.Units
import com.cytanex.mywaterapp.data.entity.Weight
import com.cytanex.mywaterapp.data.entity.inKg
import com.cytanex.mywaterapp.data.entity.isMale
import com.cytanex.mywaterapp.data.entity.isMetric
import com.cytanex.mywaterapp.data.entity.stringId
import com.cytanex.libanalytics.Analytics.UserProperty.UserParams.Gender.Sex
import com.cytanex.libanalytics.Analytics.UserProperty.UserParams.MeasurementSystem.Measurement
import com.cytanex.mywaterapp.other.ActivityEntry
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DailyGoalEvent
import com.cytanex.mywaterapp.other.GenderEntry
import com.cytanex.mywaterapp.other.GoalEvent
import com.cytanex.mywaterapp.other.MeasurementEntry
import com.cytanex.mywaterapp.other.SaveSettingsEvent
import com.cytanex.mywaterapp.other.UnitConstants
import com.cytanex.mywaterapp.other.UserPropertiesEvent
import com.cytanex.mywaterapp.other.WeightEntry
import com.cytanex.mywaterapp.other.WaterGoalEntry
import com.cytanex.mywaterapp.other.WeightGoalEntry
import com.cytanex.mywaterapp.other.SkinGoalEntry
import com.cytanex.mywaterapp.other.HealthyLifestyleGoalEntry
import com.cytanex.mywaterapp.other.DigestionGoalEntry
import com.cytanex.mywaterapp.other.extensions.toBigGoal
import com.cytanex.mywaterapp.ui.fragments.SaveWeightTransaction
import io.realm.Realm
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class OnboardingViewModel(
    private val stateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Holds the coroutine started on entering Results so previousStep can cancel it; null at every
     * other step.
     */
    private var activityJob: Job? = null

    /**
     * Accepts no sign, so negative input is rejected; it also matches "" and "." which then fail
     * toFloatOrNull and are silently ignored, while "72.5" passes and parses to 72.5f.
     */
    private val decimalPattern = """^\d*\.?\d*$""".toRegex()

    /**
     * The explicit State type parameter is needed because the default is a single subtype object;
     * GenderPicking is used only when the handle has no saved value.
     */
    val stateFlow = stateHandle.getStateFlow<State>(KEY_STATE, State.GenderPicking)

    val dataFlow = stateHandle.getStateFlow(KEY_DATA, OnboardingData.DEFAULT)

    val resultsFlow = stateHandle.getStateFlow(KEY_RESULTS, ResultsState.DEFAULT)

    fun setGender(gender: Gender) = updateData(SetGender(gender))

    fun toggleGoal(goal: Goal) = updateData(ToggleGoal(goal))

    fun setActivityLevel(activityLevel: ActivityLevel) = updateData(ActivityLevelUpdate(activityLevel))

    fun setUnits(units: Units) = updateData(SetUnits(units))

    /**
     * The value is interpreted in forUnits, not converted here.
     */
    fun setWeight(value: Float, forUnits: Units) = updateData(SetWeight(value, forUnits))

    /**
     * Input that fails the pattern or parsing leaves the stored weight unchanged; a valid value is
     * stored in whichever units are picked at the moment the coroutine runs.
     */
    fun setWeightInput(input: String) {
        viewModelScope.launch {
            // Only digits with at most one decimal point are accepted
            if (decimalPattern.matches(input)) {
                input.toFloatOrNull()?.let { weight -> setWeight(weight, dataFlow.value.pickedUnits) }
            }
        }
    }

    /**
     * Advances one step in the order 0 to 4 of State.stepIndex and returns false only when already
     * at Results, where nothing changes and no new job is launched.
     */
    fun nextStep(): Boolean {
        val currentState = stateFlow.value
        val nextState = when (currentState) {
            State.GenderPicking -> State.WeightPicking
            State.WeightPicking -> State.ActivityLevelPicking
            State.ActivityLevelPicking -> State.GoalsPicking
            State.GoalsPicking -> State.Results
            State.Results -> null
        }
        if (nextState != null) {
            stateHandle[KEY_STATE] = nextState
        }

        if (nextState == State.Results) {
            // The goal is computed from the data as it is now, and all five done flags are set
            // together; later data changes are not reflected until Results is entered again.
            activityJob = viewModelScope.launch {
                val totalGoalSmall = dataFlow.value.calculateDailyWater()
                stateHandle[KEY_RESULTS] = resultsFlow.value.copy(
                    firstDone = true,
                    secondDone = true,
                    thirdDone = true,
                    fourthDone = true,
                    fifthDone = true,
                    totalGoalSmall = totalGoalSmall,
                    totalGoalBig = totalGoalSmall.toBigGoal(),
                    totalGoalSmallString = totalGoalSmall.toString()
                )
            }
        }

        return nextState != null
    }

    /**
     * Mirrors nextStep: returns false at the first step without touching the state, otherwise
     * moves back one step and returns true.
     */
    fun previousStep(): Boolean {
        val currentState = stateFlow.value

        if (currentState == State.GenderPicking) {
            return false
        }

        val nextState = when (currentState) {
            // Unreachable because of the early return above, but needed to keep the when
            // exhaustive.
            State.GenderPicking -> error("Wrong current state")
            State.Results -> State.GoalsPicking
            State.WeightPicking -> State.GenderPicking
            State.GoalsPicking -> State.ActivityLevelPicking
            State.ActivityLevelPicking -> State.WeightPicking
        }
        stateHandle[KEY_STATE] = nextState

        // Cancelling does not clear resultsFlow, so the values already written stay there until
        // the next entry into Results recomputes them.
        if (currentState == State.Results) {
            activityJob?.cancel()
            activityJob = null
        }

        return true
    }

    /**
     * Writes preferences first, then the Realm weight record, then analytics; it does not check
     * which step the flow is on.
     */
    fun saveResults(context: Context) {
        val data = dataFlow.value
        val results = resultsFlow.value

        AppPreferences.getWaterPrefs().setUnit(data.pickedUnits.ord)
        AppPreferences.getWaterPrefs().setWaterNeed(results.totalGoalSmall.toFloat())
        AppPreferences.getWaterPrefs().setTotalGoalBig(results.totalGoalSmall.toBigGoal())
        AppPreferences.getWaterPrefs().setGenderId(data.pickedGender.id)
        AppPreferences.getWaterPrefs().setGender(context.getString(data.pickedGender.stringId()))
        // Any activity level other than Low counts as training, the same rule used by
        // calculateDailyWater and ActivityEntry.
        AppPreferences.getWaterPrefs().setTraining(data.pickedActivityLevel != ActivityLevel.Low)
        AppPreferences.getWaterPrefs().setActivityId(data.pickedActivityLevel.id)
        // Each goal becomes a pair of its type and 1 or 0, so {Water: true, Skin: false} is stored
        // as [Water.type to 1, Skin.type to 0].
        AppPreferences.getWaterPrefs().setGoals(
            data.pickedGoals.map { (goal, isActive) -> goal.type to if (isActive) 1 else 0 }.toTypedArray()
        )

        // The weight is converted to kg whatever units were picked; use closes the Realm instance
        // after the transaction returns.
        val weightInKg = data.pickedWeight.inKg().value
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction(
                SaveWeightTransaction(
                    weight = weightInKg
                )
            )
        }

        // One entry per goal in the map, carrying its active flag; the when is exhaustive, so a
        // new Goal value needs its own branch here.
        val goalEntryList = data.pickedGoals.map { (goal, active) ->
            when (goal) {
                Goal.Water -> WaterGoalEntry(active)
                Goal.Weight -> WeightGoalEntry(active)
                Goal.HealthyLifestyle -> HealthyLifestyleGoalEntry(active)
                Goal.Digestion -> DigestionGoalEntry(active)
                Goal.Skin -> SkinGoalEntry(active)
            }
        }.toList()

        val userPropertiesList = buildList {
            add(
                MeasurementEntry(
                    value = if (data.pickedUnits.isMetric()) Measurement.L else Measurement.Oz
                )
            )

            add(
                GenderEntry(
                    value = if (data.pickedGender.isMale()) Sex.Male else Sex.Female
                )
            )

            // The unit is read back from preferences, which was set from pickedUnits.ord at the
            // top of this method, so that write must stay before this point; a big goal of 2.0
            // with a non-zero unit is reported as 67.628044.
            add(
                WeightEntry(
                    value = results.totalGoalSmall.toBigGoal()
                        .let { bigGoal ->
                            // Liters are reported as US fluid ounces for non-metric units
                            if (AppPreferences.getWaterPrefs().getUnit() == 0) bigGoal
                            else bigGoal * 33.814022f
                        }
                )
            )

            // Reports 1 when the activity level is anything but Low, otherwise 0.
            add(
                ActivityEntry(
                    value = if (data.pickedActivityLevel != ActivityLevel.Low) 1 else 0
                )
            )

            add(GoalEvent(goal = weightInKg))

        }.toList()

        // Goal entries come first, followed by the user property entries, and all are set as user
        // properties in one call; the two events below each carry name and value pairs from only
        // one of the lists.
        val allProperties = goalEntryList + userPropertiesList

        AnalyticsTracker.setUserProperties(allProperties)

        AnalyticsTracker.logEvent(UserPropertiesEvent(
            goalEntryList.map { it.name to it.value }.toTypedArray()
        ))

        AnalyticsTracker.logEvent(SaveSettingsEvent(
            userPropertiesList.map { it.name to it.value }.toTypedArray()
        ))

        AnalyticsTracker.logEvent(DailyGoalEvent(
            goal = weightInKg, type = "dailyGoal"
        ))
    }

    /**
     * Reads the current data, applies the mutator to get a new copy and stores it, which makes
     * dataFlow emit the new value.
     */
    private fun updateData(mutator: OnboardingData.() -> OnboardingData) {
        val currentData = dataFlow.value
        stateHandle[KEY_DATA] = currentData.mutator()
    }

    @Stable
    sealed class State(val stepIndex: Int) : Parcelable {
        @Parcelize
        object GenderPicking : State(0)

        @Parcelize
        object WeightPicking : State(1)

        @Parcelize
        object ActivityLevelPicking : State(2)

        @Parcelize
        object GoalsPicking : State(3)

        @Parcelize
        object Results : State(4)
    }

    @Parcelize
    data class ResultsState(
        val firstDone: Boolean,
        val secondDone: Boolean,
        val thirdDone: Boolean,
        val fourthDone: Boolean,
        val fifthDone: Boolean,
        val totalGoalSmall: Int,
        val totalGoalBig: Float,
        val totalGoalSmallString: String
    ) : Parcelable {
        companion object {
            val DEFAULT = ResultsState(
                firstDone = false,
                secondDone = false,
                thirdDone = false,
                fourthDone = false,
                fifthDone = false,
                totalGoalSmall = 0,
                totalGoalBig = 0f,
                totalGoalSmallString = ""
            )
        }
    }

    @Parcelize
    data class OnboardingData(
        val pickedGender: Gender,
        val pickedUnits: Units,
        val pickedWeight: Weight,
        val pickedActivityLevel: ActivityLevel,
        val pickedGoals: Map<Goal, Boolean>
    ) : Parcelable {

        /**
         * The kg weight is truncated to a whole number before use, so 72.9 kg is passed as 72;
         * activity counts as enabled for any level other than Low.
         */
        fun calculateDailyWater(): Int =
            UnitConstants.dailyWater(
                weight = pickedWeight.inKg().value.toInt(),
                gender = pickedGender.id,
                activityEnabled = pickedActivityLevel != ActivityLevel.Low,
                isMetric = pickedUnits.isMetric()
            )

        companion object {
            // Female, metric, 55 kg, Low activity, and every goal from Goal.all() mapped to false.
            val DEFAULT = OnboardingData(
                pickedGender = Gender.Female,
                pickedUnits = Units.Metric,
                pickedWeight = Weight.Kg(count = 55f),
                pickedActivityLevel = ActivityLevel.Low,
                pickedGoals = Goal.all().associateWith { false }
            )
        }
    }

    private companion object {

        /**
         * The three keys must stay distinct and unchanged, since saved state is restored by
         * looking them up.
         */
        const val KEY_STATE = ".onboarding_state"

        const val KEY_DATA = ".onboarding_data"

        const val KEY_RESULTS = ".onboarding_results"
    }
}
