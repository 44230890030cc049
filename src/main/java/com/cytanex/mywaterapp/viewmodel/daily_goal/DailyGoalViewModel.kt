/*
 * Drives the daily water goal questionnaire: each add method copies one answer into the saved
 * questionnaire state and moves to the next page, and the page order depends on gender and on the
 * source read from the saved state. Page, answers, calculation progress and results all live in
 * the SavedStateHandle under fixed keys and are read back as state flows, so a ViewModel rebuilt
 * with the same handle resumes where it was. Reaching the results page starts a calculation that
 * writes the goal into the results. A goal typed on the custom value sheet replaces it and,
 * together with the answers, is written to the app preferences.
 */
package com.cytanex.mywaterapp.viewmodel.daily_goal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.liblists.ParcelableImmutableSet
import com.cytanex.mywaterapp.libmodels.daily_goal.ActivityLevelV2
import com.cytanex.mywaterapp.libmodels.daily_goal.Climate
import com.cytanex.mywaterapp.libmodels.daily_goal.Cm
import com.cytanex.mywaterapp.libmodels.daily_goal.EnergyDrink
import com.cytanex.mywaterapp.libmodels.daily_goal.Gender
import com.cytanex.mywaterapp.libmodels.daily_goal.SugaryBeverage
import com.cytanex.mywaterapp.libmodels.daily_goal.Units
import com.cytanex.mywaterapp.libmodels.daily_goal.VegetableAndFruit
import com.cytanex.mywaterapp.libmodels.daily_goal.Weight
import com.cytanex.mywaterapp.libmodels.daily_goal.convertIfNeed
import com.cytanex.mywaterapp.onboarding.models.DailyGoalConfigV2Page
import com.cytanex.mywaterapp.onboarding.models.DailyGoalConfigV2Results
import com.cytanex.mywaterapp.onboarding.models.DailyGoalConfigV2ResultsState
import com.cytanex.mywaterapp.onboarding.models.DailyGoalConfigV2State
import com.cytanex.mywaterapp.ui.fragments.onboardingv2.DailyGoalConfigurationFragment
import com.cytanex.mywaterapp.viewmodel.BaseViewModelV2
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.roundToInt
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.libmodels.daily_goal.AgeGroup
import com.cytanex.mywaterapp.libmodels.daily_goal.Height
import com.cytanex.mywaterapp.libmodels.daily_goal.Motherhood
import com.cytanex.mywaterapp.libmodels.daily_goal.isMale
import com.cytanex.mywaterapp.libmodels.daily_goal.kg
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.UnitConstants
import com.cytanex.mywaterapp.other.UnitManager
import com.cytanex.mywaterapp.other.extensions.getAppContext
import kotlinx.collections.immutable.toPersistentSet
import com.cytanex.mywaterapp.other.extensions.logError
import io.realm.Realm

class DailyGoalViewModel(val stateHandle: SavedStateHandle) : BaseViewModelV2() {

    companion object {
        /**
         * Accepts digits with at most one dot, such as "12", "12.5", ".5" or "12."; "1.2.3" and
         * "-1" fail.
         */
        val decimalPattern = "^\\d*\\.?\\d*$".toRegex()

        /**
         * Each key names one separate slot in stateHandle; reusing a key for another type would
         * break the restore of that slot.
         */
        private const val KEY_PAGE = ".onboarding_page"
        private const val KEY_STATE = ".onboarding_state"
        private const val KEY_RESULTS_STATE = ".results_state"
        private const val KEY_RESULTS = ".results"
        private const val KEY_SOURCE = ".source"
    }

    /**
     * Holds the latest calculation so that calculate can cancel it before starting another,
     * leaving only the newest run to write results.
     */
    var calculationJob: Job? = null

    /**
     * Starts on the gender selector; within this class only advancePage writes KEY_PAGE.
     */
    val pageState =
        stateHandle.getStateFlow(
            key = KEY_PAGE,
            initialValue = DailyGoalConfigV2Page.GenderSelector,
        )

    /**
     * These defaults are shown until the first answer is written under KEY_STATE; the units are
     * Metric to match the Kg weight and Cm height.
     */
    val onboardingState = stateHandle.getStateFlow(
        key = KEY_STATE,
        initialValue = DailyGoalConfigV2State(
            gender = Gender.Female,
            units = Units.Metric,
            weight = Weight.Kg(55f),
            height = Cm(165f),
            age = 25,
            name = "",
            activityLevel = ActivityLevelV2.Rarely,
            climate = Climate.Normal,
            sugaryBeverage = SugaryBeverage.AlmostNever,
            energyDrink = EnergyDrink.AlmostNever,
            vegetableAndFruit = VegetableAndFruit.Rarely,
            motherhood = ParcelableImmutableSet.create(),
            goals = ParcelableImmutableSet.create(),
        ),
    )

    /**
     * calculate sets this to Calculating(0) when it starts and to Ready once the results are
     * saved.
     */
    val calculationState = stateHandle.getStateFlow(
        key = KEY_RESULTS_STATE,
        initialValue = DailyGoalConfigV2ResultsState.Calculating(
            progress = 0f,
        ),
    )

    // Results that were calculated but not yet written to the saved state
    var pendingResults = DailyGoalConfigV2Results(
        units = Units.Metric,
        goalMl = 0f,
        goalSmallByUnits = 0f,
        goalBigByUnits = 0f,
        formattedGoalSmallByUnits = "",
        formattedGoalBigByUnits = "",
    )

    /**
     * Filled by updateResults when save is true; saveGoal reads its goal figures and
     * changeValuePerDay reads its units.
     */
    val resultsState = stateHandle.getStateFlow(
        key = KEY_RESULTS,
        initialValue = DailyGoalConfigV2Results(
            units = Units.Metric,
            goalMl = 0f,
            goalSmallByUnits = 0f,
            goalBigByUnits = 0f,
            formattedGoalSmallByUnits = "",
            formattedGoalBigByUnits = "",
        ),
    )

    /**
     * A MutableSharedFlow with no replay, so an event emitted while nothing collects is not
     * delivered later.
     */
    private val mutableEventFlow = MutableSharedFlow<Unit>()

    val eventFlow = mutableEventFlow.asSharedFlow()

    init {
        onboardingState.onEach {
        }.launchIn(viewModelScope)

        UnitManager.getUnitFlow().onEach {
        }.launchIn(viewModelScope)
    }

    suspend fun runStoreTransaction() {
        Realm.getDefaultInstance().use { storage ->
            storage.executeTransaction { }
        }
    }

    override fun onError(throwable: Throwable) {
        logError(throwable)
    }

    fun getSource(): DailyGoalConfigurationFragment.Source {
        return stateHandle.get<DailyGoalConfigurationFragment.Source>(KEY_SOURCE)
            ?: DailyGoalConfigurationFragment.Source.Onboarding
    }

    /**
     * Returns false and leaves the page unchanged on the results page; otherwise it stores the
     * next page and returns true.
     */
    fun advancePage(): Boolean {
        val currentPage = pageState.value
        if (currentPage == DailyGoalConfigV2Page.DailyGoalResults) {
            return false
        }
        val currentState = onboardingState.value
        val nextValue = when (currentPage) {
            DailyGoalConfigV2Page.GenderSelector -> DailyGoalConfigV2Page.WeightSelector

            DailyGoalConfigV2Page.WeightSelector -> DailyGoalConfigV2Page.HeightPicker

            DailyGoalConfigV2Page.HeightPicker -> DailyGoalConfigV2Page.AgePicker

            // Only the Onboarding source asks for a name; other sources go straight to the
            // activity level.
            DailyGoalConfigV2Page.AgePicker -> {
                if (getSource() == DailyGoalConfigurationFragment.Source.Onboarding) {
                    DailyGoalConfigV2Page.NameInput
                } else {
                    DailyGoalConfigV2Page.ActivityLevelPicker
                }
            }

            DailyGoalConfigV2Page.NameInput -> {
                launchInScope { }
                DailyGoalConfigV2Page.ActivityLevelPicker
            }

            DailyGoalConfigV2Page.ActivityLevelPicker -> DailyGoalConfigV2Page.ClimatePicker

            DailyGoalConfigV2Page.ClimatePicker -> DailyGoalConfigV2Page.SugaryBeveragesPicker

            DailyGoalConfigV2Page.SugaryBeveragesPicker -> DailyGoalConfigV2Page.EnergyDrinksPicker

            DailyGoalConfigV2Page.EnergyDrinksPicker -> DailyGoalConfigV2Page.VegetablesAndFruitsPicker

            // Female goes to the motherhood page; male skips it and, like the motherhood page,
            // goes to the goal picker for Onboarding or to the results otherwise.
            DailyGoalConfigV2Page.VegetablesAndFruitsPicker -> {
                when (currentState.gender) {
                    Gender.Female -> DailyGoalConfigV2Page.MotherhoodPicker
                    Gender.Male -> {
                        if (getSource() == DailyGoalConfigurationFragment.Source.Onboarding) {
                            DailyGoalConfigV2Page.GoalPicker
                        } else {
                            DailyGoalConfigV2Page.DailyGoalResults
                        }
                    }
                }
            }

            DailyGoalConfigV2Page.MotherhoodPicker -> {
                if (getSource() == DailyGoalConfigurationFragment.Source.Onboarding) {
                    DailyGoalConfigV2Page.GoalPicker
                } else {
                    DailyGoalConfigV2Page.DailyGoalResults
                }
            }

            DailyGoalConfigV2Page.GoalPicker -> DailyGoalConfigV2Page.DailyGoalResults

            // Not reached, since the early return above already handles the results page.
            DailyGoalConfigV2Page.DailyGoalResults -> error("Should not happen")
        }
        // Writing the page makes pageState emit, and the init block below starts calculate when
        // that page is DailyGoalResults.
        stateHandle[KEY_PAGE] = nextValue
        return true
    }

    /**
     * Converts the stored weight and height with convertIfNeed to the new units; results are left
     * unchanged.
     */
    fun updateUnits(units: Units) {
        val currentState = onboardingState.value
        val newState = currentState.copy(
            units = units,
            weight = currentState.weight.convertIfNeed(units),
            height = currentState.height.convertIfNeed(units),
        )
        stateHandle[KEY_STATE] = newState
    }

    /**
     * Builds the small and big figures and their strings from goal, taken as ml, and either saves
     * them or keeps them as pendingResults.
     */
    fun updateResults(goal: Float, units: Units, keepBigGoal: Boolean, save: Boolean) {
        val currentResults = resultsState.value
        val goalByUnits = when (units) {
            Units.Metric -> goal
            // For example, a goal of 2000 gives 2000 / 29.57353 ≈ 67.63.
            Units.English -> goal / 29.57353f
        }
        // With keepBigGoal the big figure comes from the current saved results, but bigGoalString
        // is still derived from goal.
        val bigGoalByUnits = if (keepBigGoal) {
            currentResults.goalBigByUnits
        } else {
            when (units) {
                Units.Metric -> goal / 1000f
                Units.English -> goal / 29.57353f
            }
        }
        val goalString = when (units) {
            Units.Metric -> DisplayUtils.formatDecimal(goal, 1)
            // Continuing the example, 67.63 rounds to 68, so both English strings read "68"; for
            // Metric, 2000 is passed to formatDecimal as 2000 and as 2.
            Units.English -> (goal / 29.57353f).roundToInt().toString()
        }
        val bigGoalString = when (units) {
            Units.Metric -> DisplayUtils.formatDecimal(goal / 1000f, 1)
            Units.English -> (goal / 29.57353f).roundToInt().toString()
        }
        val results = DailyGoalConfigV2Results(
            units,
            goal,
            goalByUnits,
            bigGoalByUnits,
            goalString,
            bigGoalString,
        )
        // Only the saved branch reaches resultsState and, through it, saveGoal.
        if (save) {
            stateHandle[KEY_RESULTS] = results
        } else {
            pendingResults = results
        }
    }

    /**
     * Set once the user types a goal of their own on the custom value sheet.
     */
    var isValuePerDayManuallySet = false
        /**
         * Only changeIsValuePerDayManuallySet writes it, and only to true.
         */
        private set

    /**
     * The goal is worked out again each time the results page is reached.
     */
    init {
        // Because a StateFlow skips equal values, writing the same page again does not re-run
        // calculate. A handle restored on the results page makes this run once on creation.
        pageState.onEach { page ->
            if (page == DailyGoalConfigV2Page.DailyGoalResults) calculate()
        }.launchIn(viewModelScope)
    }

    /**
     * Each add method copies the current answers with one field changed and hands them to answer,
     * which also advances the page.
     */
    fun addGender(gender: Gender) = answer(onboardingState.value.copy(gender = gender))

    /**
     * The units become those of the weight, and the height is converted to them.
     */
    fun addWeight(weight: Weight) {
        // updateUnits runs first so the existing height is converted and stored. The copy below
        // then reads that stored state and replaces only the weight with the given one.
        updateUnits(if (weight is Weight.Lbs) Units.English else Units.Metric)
        answer(onboardingState.value.copy(weight = weight))
    }

    fun addHeight(height: Height) = answer(onboardingState.value.copy(height = height))

    fun addAge(age: Int) = answer(onboardingState.value.copy(age = age))

    /**
     * The set is copied into a persistent set wrapped in ParcelableImmutableSet, so later changes
     * to the caller's set do not reach the saved state.
     */
    fun addMotherhood(motherhood: Set<Motherhood>) =
        answer(onboardingState.value.copy(motherhood = ParcelableImmutableSet(motherhood.toPersistentSet())))

    fun addActivityLevel(activityLevel: ActivityLevelV2) = answer(onboardingState.value.copy(activityLevel = activityLevel))

    fun addClimate(climate: Climate) = answer(onboardingState.value.copy(climate = climate))

    fun addSugaryBeverage(sugaryBeverage: SugaryBeverage) = answer(onboardingState.value.copy(sugaryBeverage = sugaryBeverage))

    fun addEnergyDrink(energyDrink: EnergyDrink) = answer(onboardingState.value.copy(energyDrink = energyDrink))

    fun addVegetableAndFruit(vegetableAndFruit: VegetableAndFruit) =
        answer(onboardingState.value.copy(vegetableAndFruit = vegetableAndFruit))

    /**
     * The goal in ml set on the custom value sheet; it becomes the user's daily goal.
     */
    fun changeValuePerDay(valuePerDayMl: Int) {
        // Writes the results first because saveGoal reads them back from resultsState; the units
        // stay those of the current results. For example, 2500 in Metric saves 2500 and 2.5.
        updateResults(valuePerDayMl.toFloat(), resultsState.value.units, keepBigGoal = false, save = true)
        saveGoal()
    }

    fun changeIsValuePerDayManuallySet() {
        isValuePerDayManuallySet = true
    }

    /**
     * Stores the answer and goes on to the next page.
     */
    private fun answer(state: DailyGoalConfigV2State) {
        // The state must be stored before advancePage, which reads the gender from onboardingState
        // and may reach the results page, where calculate reads every answer.
        stateHandle[KEY_STATE] = state
        advancePage()
    }

    /**
     * The goal by the app's rule for weight, gender and training, scaled for the age group; the
     * other answers have no factor of their own in the models.
     */
    private fun calculate() {
        // Cancelling first keeps an earlier run from overwriting the results after a newer one.
        calculationJob?.cancel()
        calculationJob = launchInScope {
            stateHandle[KEY_RESULTS_STATE] = DailyGoalConfigV2ResultsState.Calculating(progress = 0f)
            val state = onboardingState.value
            // The weight is converted to kg and truncated, and any activity level other than
            // Rarely counts as training. The rule is always asked for a metric figure, whatever
            // units were chosen.
            val goalMl = UnitConstants.dailyWater(
                weight = state.weight.kg().value.toInt(),
                gender = state.gender.id,
                activityEnabled = state.activityLevel != ActivityLevelV2.Rarely,
                isMetric = true,
            ) * AgeGroup.forAge(state.age).ratio
            // For example, a product of 2187.6 is rounded to 2188 ml before the results are built
            // in the chosen units.
            updateResults(goalMl.roundToInt().toFloat(), state.units, keepBigGoal = false, save = true)
            stateHandle[KEY_RESULTS_STATE] = DailyGoalConfigV2ResultsState.Ready
        }
    }

    /**
     * The goal and the answers it rests on become the user's settings, as the first-run settings
     * store them: units, goal, gender and training.
     */
    private fun saveGoal() {
        // Reads the saved results, so it must run after updateResults with save set to true.
        val state = onboardingState.value
        val results = resultsState.value
        val preferences = AppPreferences.getWaterPrefs()
        preferences.setUnit(state.units.ord)
        // In English units these are the divided figures, not ml, so they go with the unit stored
        // just above.
        preferences.setWaterNeed(results.goalSmallByUnits)
        preferences.setTotalGoalBig(results.goalBigByUnits)
        preferences.setGenderId(state.gender.id)
        // The gender name is stored as a localized string from the app resources, next to its id.
        preferences.setGender(getAppContext().getString(if (state.gender.isMale()) R.string.Male else R.string.Female))
        preferences.setTraining(state.activityLevel != ActivityLevelV2.Rarely)
    }
}
