/*
 * Keeps the screen state for weight tracking in four flows: the figures over the monthly table,
 * the selected period, the change flags and the table input. The shared WeightDataHolder is the
 * source: refreshWeightData loads the selected period into inputState, and refreshMainData derives
 * goal, current weight and total change from the holder's allWeights. Repository weight updates
 * recompute the flags, and Realm query updates recompute the main figures. launchRefresh keeps at
 * most one refresh job in reloadJob, and shiftMonth changes the period and then reloads. Each
 * write to a state flow shown here is made on Dispatchers.Main.
 */
package com.cytanex.mywaterapp.viewmodel.weight

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cytanex.mywaterapp.data.entity.realm.Weight
import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.AppRepository
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.NumberFormats
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.logDebug
import com.cytanex.mywaterapp.other.extensions.logError

import io.realm.Realm
import io.realm.kotlin.toFlow

import java.time.OffsetDateTime
import java.time.YearMonth

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WeightViewModel: ViewModel() {

    /** Job needed to prevent race conditions while refreshing data */
    private var reloadJob: Job? = null

    /**
     * Any data that should be drawn on the top of monthly table of weights
     * (dynamics, current, goal etc..)
     * */
    private val mainDataState: MutableStateFlow<WeightMainDataState> = MutableStateFlow(
        WeightMainDataState(
            units = AppPreferences.getWaterPrefs().units,
            isAuthorized = AppRepository.isAuthorized(),
            goal = "0", current = "0", change = "0",
            dynamicsText = WeightMainDataState.DynamicType.Neutral to "0"
        )
    )
    /**
     * Holds the "0" placeholders above until refreshMainData publishes real figures.
     */
    val mainDataFlow: StateFlow<WeightMainDataState> = mainDataState.asStateFlow()


    /**
     * State that controls current year/month.
     * */
    private val monthState: MutableStateFlow<WeightDataState> = DateFormats.getCurrentDate(System.currentTimeMillis()).run {
        // Starts on the month of the current date, so the first table refresh loads the present
        // month.
        MutableStateFlow<WeightDataState>(MonthState(year = year, month = monthValue))
    }
    val monthFlow: StateFlow<WeightDataState> = monthState.asStateFlow()

    private val changeFlagState: MutableStateFlow<WeightChangeFlags> = MutableStateFlow(WeightChangeFlags.initial())
    /**
     * Recomputed by updateChangeState after each repository weight emission and after each month
     * shift.
     */
    val changeFlag: StateFlow<WeightChangeFlags> = changeFlagState.asStateFlow()

    /** User can type these data in their common form (float or double, depending on metric) */
    private val inputState: MutableStateFlow<InputState> = MutableStateFlow(
        InputState(
            dateFormatted = OffsetDateTime.now().format(DateFormats.DATE), weight = 0f,
            minWeight = 0f, maxWeight = 0, avgWeight = 0f, growthWeight = 0f,
            data = emptyList<Weight>(), scrollableRange = emptyList(), todayWeight = 0f
        )
    )
    val inputFlow: StateFlow<InputState> = inputState.asStateFlow()

    /** List that holds all the weights we currently have. */
    private val dataHolderLazy: Lazy<WeightDataHolder> = lazyNone { WeightDataHolder() }
    /**
     * The holder is built on first access through dataHolderLazy and is then shared by every
     * refresh and flag check.
     */
    private val dataHolder: WeightDataHolder get() = dataHolderLazy.value

    /**
     * Installed only on the launchRefresh job, so a failure inside that refresh is logged rather
     * than left to the scope.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        logError(exception = throwable)
    }


    init {
        AppRepository.observeWeights()
            .onEach {
                // Recomputes the flags for every emission of the repository weight stream; the
                // emitted value itself is not used.
                updateChangeState(this)
            }
            .launchIn(viewModelScope)

        // The instance stays open while the query flow is collected and is closed in onCompletion,
        // which runs when viewModelScope is cancelled.
        val realm = Realm.getDefaultInstance()
        realm.let {
            // The query result emits again on each change to Weight objects, and each non-null
            // emission recomputes the main figures without force.
            it.where(Weight::class.java).findAll().toFlow()
                .filterNotNull()
                .onEach { refreshMainData(this, false) }
                .onCompletion { realm.close() }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Update UI similar to [applyState] but only for flags, not for data
     * */
    private suspend fun updateChangeState(
        model: WeightViewModel
    ) {
        val value = model.monthFlow.value
        // When the user is not authorized, the previous flags stay published unchanged.
        if (!AppRepository.isAuthorized()) {
            return
        }

        val now = OffsetDateTime.now()
        val (realYear, realMonth) = now.let { it.year to it.monthValue }
        val prevYear = model.dataHolder.year
        val prevMonth = model.dataHolder.month

        // actual compares the selected period with the period the holder last loaded, and current
        // compares it with the real date; for example, selected month 5 with holder month 4 in the
        // same year gives actual true.
        val flags = when (value) {
            is MonthState -> {
                WeightChangeFlags(
                    actual = value.year != prevYear || value.month != prevMonth,
                    current = realYear != value.year || realMonth != value.month
                )
            }
            is ChangeCountState -> {
                // In this state the count is compared with both the holder year and the real year.
                WeightChangeFlags(
                    actual = value.count != prevYear,
                    current = value.count != realYear,
                )
            }
        }

        withContext(Dispatchers.Main) {
            model.changeFlagState.value = flags
        }
    }

    /**
     * Applies the new month state and reloads weights for it
     * */
    private suspend fun applyState(
        model: WeightViewModel,
        state: WeightDataState
    ) {
        // The new state must be published first, because refreshWeightData reads monthFlow.value
        // to pick the period to load.
        withContext(Dispatchers.Main) {
            model.monthState.value = state
        }
        model.refreshWeightData()
    }

    /**
     * Calculates changes from the very beginning
     * */
    private suspend fun refreshMainData(
        model: WeightViewModel,
        force: Boolean
    ) {
        model.logDebug { "refreshMainData()" }

        val allWeights = model.dataHolder.allWeights

        if (allWeights.isEmpty()) {
            logError(exception = IllegalStateException(
                "refreshMainData(): \"allWeights\" list is empty. Force: $force"))
            return
        } else {
            logError(exception = IllegalStateException(
                "refreshMainData(): \"allWeights\" list is NOT empty. Force: $force")
            )
        }

        val formatter = NumberFormats.oneDecimalFormat
        val (units, goal) = AppPreferences.getWaterPrefs().units to WeightManager.getGoal()

        // The change runs from the first element of allWeights to the last; for example, 80.0 then
        // 77.5 gives -2.5 and the Negative type, with all figures formatted by oneDecimalFormat.
        val (leaderWeight, currentWeight) = with(allWeights) { first().weight to last().weight }
        val change = currentWeight - leaderWeight
        val dynamicType = WeightMainDataState.DynamicType.fromChange(change)

        val dynamicalText = change.let { formatter.format(it) }
        val mainData = run {
            WeightMainDataState(
                isAuthorized = AppRepository.isAuthorized(),
                units = units,
                goal = formatter.format(goal),
                current = formatter.format(currentWeight),
                change = formatter.format(currentWeight - leaderWeight),
                dynamicsText = dynamicType to dynamicalText
            )
        }

        withContext(Dispatchers.Main) {
            model.mainDataState.value = mainData
        }
    }

    /**
     * Loads weights for the selected period and applies them to the input state
     * */
    private suspend fun refreshWeightData() {
        this.logDebug { "refreshWeightData()" }

        // Taken before loading, so the refresh methods get the holder state from before this
        // reload.
        val before = dataHolder.snapshot

        // Without authorization the selected period is ignored and refreshWithoutAuth is used
        // instead.
        val result = if (!AppRepository.isAuthorized()) {
            run { dataHolder.refreshWithoutAuth() }
        } else when (val flag = monthFlow.value) {
            is MonthState -> run {
                dataHolder.refreshByMonth(flag.year, flag.month, before)
            }
            is ChangeCountState -> run {
                dataHolder.refreshByCount(flag.count, before)
            }
        }

        withContext(Dispatchers.Main) {
            // The holder turns the load result into the InputState that the table draws.
            inputState.value = dataHolder.applyWeightDataResult(result)
        }
    }

    /**
     * Throws NoSuchElementException when no weights are held, while lastWeight returns null in
     * that case.
     */
    val firstWeight: Weight get() = dataHolder.allWeights.first()

    val lastWeight: Weight? get() = dataHolder.allWeights.lastOrNull()


    /**
     * Called by user action. Launch action to change month.
     *
     * @param modifier: -1 for the previous month or +1 for the next one
     * */
    fun shiftMonth(
        modifier: Int
    ) {
        // Any other value throws IllegalArgumentException before anything is launched.
        require(modifier == -1 || modifier == 1) {
            "modifier should be -1 or 1 (prev or next). Current: $modifier"
        }

        // Unauthorized users cannot move the period, so the state and flags stay as they are.
        if (!AppRepository.isAuthorized()) {
            return
        }

        viewModelScope.launch {
            // YearMonth handles the rollover: month 1 with modifier -1 becomes month 12 of the
            // previous year, while a count state just adds the modifier.
            val newState = when (val state = monthFlow.value) {
                is MonthState -> YearMonth.of(state.year, state.month)
                    .plusMonths(modifier.toLong())
                    .let { MonthState(year = it.year, month = it.monthValue) }
                is ChangeCountState -> ChangeCountState(count = state.count + modifier)
            }
            // The period is applied and its data reloaded first, so updateChangeState compares the
            // new selection with the holder's freshly loaded year and month.
            applyState(this@WeightViewModel, newState)
            updateChangeState(this@WeightViewModel)
        }
    }

    /**
     * Recalculates the main data.
     * */
    fun reloadData(force: Boolean) {
        // Runs outside reloadJob, so it can overlap a refresh started by launchRefresh.
        viewModelScope.launch {
            refreshMainData(this@WeightViewModel, force)
        }
    }

    /**
     * Launcher for [refreshWeightData] and [refreshMainData]. Prevents overlapping refreshes.
     *
     * @param force: must be true when the refresh should restart even if one is running
     * */
    fun launchRefresh(
        force: Boolean
    ) {
        val prevJob = reloadJob

        /** launch if we really want to launch or job is inactive */
        if (!force && prevJob != null && prevJob.isActive) {
            this.logDebug { "launchRefresh(): previous refresh is still active" }
            return
        }

        /** refresh is forced, or current job is inactive (done) */
        run {
            /** cancel previous job */
            run {
                // With force, the running refresh is cancelled; cancellation takes effect at its
                // next suspension point, such as a withContext switch.
                reloadJob?.cancel()
                reloadJob = null
                this.logDebug { "launchRefresh(): started" }
            }

            /** launch process */
            reloadJob = viewModelScope.launch(exceptionHandler) {
                refreshWeightData()
                refreshMainData(this@WeightViewModel, force)
            }
        }
    }

    /**
     * Reloads the weights and the figures over them, restarting a refresh that is running.
     */
    fun sync() {
        // Forcing means any refresh already in progress is cancelled and restarted instead of
        // skipped.
        launchRefresh(force = true)
    }
}
