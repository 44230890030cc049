/*
 * Loads drink statistics from Realm and hands them to the statistics screens through replaying
 * shared flows, LiveData and derived flows. In init, a Realm query on all drinks sorted by time
 * becomes a flow, and detached copies of its results are posted to drinkings. allTimeStatistics,
 * monthDays and the listener from startListeningStatistics all rebuild from that list. A second
 * init pipeline reacts to AppRepository statistics events by reloading the weekly or the monthly
 * day statistics. Each reload goes through its own job field, which is cancelled before the next
 * launch.
 */
package com.cytanex.mywaterapp.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.adapter.entries.StatisticsEntry
import com.cytanex.mywaterapp.adapter.toDayRow
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.AppRepository
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics
import com.cytanex.mywaterapp.other.extensions.logDebug
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import io.realm.kotlin.toFlow
import io.realm.Realm
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.min
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
class StatisticsViewModel : ViewModel() {
    /**
     * Each flow replays its last value, so a screen that starts collecting later still gets the
     * latest result.
     */
    private val generalStatistics = MutableSharedFlow<Any?>(1)
    private val monthStatistics = MutableSharedFlow<Any?>(1)
    private val weekStatistics = MutableSharedFlow<Any?>(1)
    private val dayStatistics = MutableSharedFlow<Any?>(1)
    private val drinkStatistics = MutableSharedFlow<Any?>(1)
    private val yearStatistics = MutableSharedFlow<Any?>(1)
    private val drinksByPeriod = MutableSharedFlow<Any?>(1)
    /**
     * These start as empty lists and are filled with postValue, which may be called from any
     * thread.
     */
    private val drinkList = MutableLiveData(emptyList<Any?>())
    private val drinkings = MutableLiveData(emptyList<Drinking>())
    private val selectedPeriodEntries = MutableLiveData(emptyList<Any?>())

    private var monthlyJob: Job? = null
    private var generalJob: Job? = null

    private var drinksJob: Job? = null
    private var chartJob: Job? = null
    private var entriesJob: Job? = null
    private var statisticsJob: Job? = null

    /**
     * True only between prepareStatisticsEvent and handleStatisticsEvent for one event;
     * refreshGeneralStatistics does nothing while it is set.
     */
    var isUpdating: Boolean = false
        private set
    private var refreshRequested = false
    private var entriesCount = 0



    fun getGeneralStatistics() = generalStatistics

    fun getMonthStatistics() = monthStatistics

    fun getWeekStatistics() = weekStatistics

    fun getDrinkList() = drinkList

    fun getDrinkings() = drinkings

    fun getYearStatistics() = yearStatistics

    fun getDayStatistics() = dayStatistics

    fun getDrinksByPeriod() = drinksByPeriod

    fun getDrinkStatistics() = drinkStatistics

    fun getSelectedPeriodEntries() = selectedPeriodEntries

    /**
     * Every day from the first drink (or the first launch) to today, newest first, as rows.
     */
    class AllTimeStatistics(val days: List<StatisticsEntry>)

    /**
     * Rebuilt for every new drinkings list. The range starts at getEarliestDrinkDate, so days
     * without drinks are listed too. The mapping runs on the IO dispatcher because dayStatistics
     * reads Realm.
     */
    val allTimeStatistics = drinkings.asFlow()
        .map { AllTimeStatistics(dayStatistics(getEarliestDrinkDate(it), LocalDate.now()).map { day -> day.toDayRow() }) }
        .flowOn(Dispatchers.IO)

    /**
     * The days of date's month up to today, newest first, as rows.
     */
    fun monthDays(date: LocalDate) = drinkings.asFlow()
        .map { dayStatistics(date.withDayOfMonth(1), minOf(date.withDayOfMonth(date.lengthOfMonth()), LocalDate.now())).map { day -> day.toDayRow() } }
        .flowOn(Dispatchers.IO)

    /**
     * Puts the day's statistics into the day statistics.
     */
    fun selectDay(day: LocalDate) {
        // single() needs exactly one element, and with from and to equal, dayStatistics yields one
        // entry for that day.
        viewModelScope.launch(Dispatchers.IO) { dayStatistics.emit(dayStatistics(day, day).single()) }
    }
    fun isRefreshRequested(): Boolean {
        return refreshRequested
    }
    fun refreshGeneralStatistics() {
        if (isUpdating) return
        restartGeneralStatistics(viewModelScope)
    }

    fun markRefreshRequested() {
        this.refreshRequested = true
    }


    private var enabled = AppRepository.isEnabled()

    init {
        // The handler is created but not installed in any coroutine context.
        CoroutineExceptionHandler { _, throwable -> logDebug { throwable.toString() } }

        // conflate keeps only the newest event while the previous one is handled, so a burst of
        // events leads to fewer reloads.
        val events = AppRepository.statisticsEvents().conflate()
        events.map { event -> prepareStatisticsEvent(this@StatisticsViewModel, event) }
            .onEach { event -> handleStatisticsEvent(this@StatisticsViewModel, event) }
            .launchIn(viewModelScope)

        // This instance stays open for the query's change notifications and is closed through
        // addCloseable when the ViewModel is cleared. copyFromRealm detaches the results, so the
        // posted list can be used on other threads.
        Realm.getDefaultInstance().also(::addCloseable).let { realm ->
            realm.where(Drinking::class.java).sort("time").findAll()
                .toFlow()
                .map { results -> realm.copyFromRealm(results) }
                .map { drinkingList -> drinkingList.toList() }
                .onEach(drinkings::postValue)
                .launchIn(viewModelScope)
        }
    }

    private fun restartGeneralStatistics(coroutineScope: CoroutineScope) {
        // Cancelling first keeps generalJob on the newest load; loadChart, loadEntries, loadDrinks
        // and loadMonthly follow the same pattern with their own fields.
        generalJob?.cancel()
        generalJob = coroutineScope.launch(Dispatchers.IO) {
            loadGeneralStatistics(this@StatisticsViewModel)
        }
    }

    private fun loadChart(coroutineScope: CoroutineScope, drinkingList: List<Drinking>) {
        chartJob?.cancel()
        chartJob = coroutineScope.launch {
            buildChartStatistics(this@StatisticsViewModel, drinkingList)
        }
    }

    private fun loadEntries(coroutineScope: CoroutineScope, drinkingList: List<Drinking>) {
        entriesJob?.cancel()
        entriesJob = coroutineScope.launch {
            buildEntries(this@StatisticsViewModel, drinkingList)
        }
    }

    private fun loadDrinks(coroutineScope: CoroutineScope, period: StatisticsEntry.Drinks.Period.Default.All) {
        drinksJob?.cancel()
        drinksJob = coroutineScope.launch {
            loadDrinksForPeriod(period, this@StatisticsViewModel)
        }
    }

    private fun loadMonthly(coroutineScope: CoroutineScope) {
        monthlyJob?.cancel()
        monthlyJob = coroutineScope.launch(Dispatchers.IO) {
            loadMonthlyStatistics(this@StatisticsViewModel)
        }
    }

    /**
     * Example: a first launch date on the 10th and an earliest drink at 14:00 on the 5th give the
     * 5th; with no drinks, the first launch date is returned.
     */
    private fun getEarliestDrinkDate(drinkings: List<Drinking>): LocalDate {
        val settingsTimestamp = LocalDate.parse(AppPreferences.getWaterPrefs().firstLaunchDate, DateFormats.DATE)
            .atStartOfDay()
            .atZone(ZoneId.systemDefault())
            .toInstant().toEpochMilli()

        val firstDrinkingTimestamp = drinkings.minByOrNull { obj: Drinking -> obj.time }?.time

        // Both values are epoch millis and are turned back into a date in the system time zone.
        return Instant.ofEpochMilli(min(settingsTimestamp, firstDrinkingTimestamp ?: settingsTimestamp)).atZone(ZoneId.systemDefault())
            .toLocalDate()
    }


    /**
     * Same as loadDrinks, but for any period.
     */
    fun selectPeriod(period: StatisticsEntry.Drinks.Period) {
        drinksJob?.cancel()
        drinksJob = viewModelScope.launch {
            loadDrinksForPeriod(period, this@StatisticsViewModel)
        }
    }

    fun startListeningStatistics() {
        // Cancelling the old listener avoids two collectors on drinkings, which would rebuild the
        // chart and the entries twice for each change.
        if (statisticsJob != null) {
            logDebug { "Statistics listening job already exists" }
            statisticsJob?.cancel("Previous statistics listening job isn't null. Try to cancel.")
        }
        logDebug { "Start listening statistics" }
        statisticsJob = viewModelScope.launch {
            listenStatistics(this@StatisticsViewModel)
        }
    }

    /**
     * Loads what the statistics tabs show: the general and monthly statistics and all the drinks.
     */
    fun load() {
        refreshGeneralStatistics()
        loadMonthly(viewModelScope)
        loadDrinks(viewModelScope, StatisticsEntry.Drinks.Period.Default.All)
    }

    private fun prepareStatisticsEvent(model: StatisticsViewModel, event: Int): Int {
        model.isUpdating = true
        return event
    }

    /**
     * A changed or loaded day refreshes the general statistics, a month the monthly ones.
     */
    private fun handleStatisticsEvent(model: StatisticsViewModel, event: Int) {
        model.isUpdating = false
        // Any other event value, not only day events, restarts the general statistics.
        if (event == EventBus.monthStatsLoaded || event == EventBus.monthStatsChanged) {
            model.loadMonthly(model.viewModelScope)
        } else {
            model.restartGeneralStatistics(model.viewModelScope)
        }
    }

    /**
     * The day statistics of the last seven days, newest first.
     */
    private suspend fun loadGeneralStatistics(model: StatisticsViewModel) {
        // From minusDays(6) through today is seven days, newest first.
        model.generalStatistics.emit(dayStatistics(LocalDate.now().minusDays(6), LocalDate.now()))
    }

    /**
     * The day statistics of this month up to today, newest first.
     */
    private suspend fun loadMonthlyStatistics(model: StatisticsViewModel) {
        // From the 1st of the current month to today: on the 17th this gives 17 entries.
        model.monthStatistics.emit(dayStatistics(LocalDate.now().withDayOfMonth(1), LocalDate.now()))
    }

    /**
     * Opens its own Realm instance and closes it through use, so each call reads on the calling
     * thread. The first value of each DayDrunkStatistics is the day's negativeDrunk plus the
     * stored waterNeed.
     */
    private fun dayStatistics(from: LocalDate, to: LocalDate): List<DayDrunkStatistics> =
        Realm.getDefaultInstance().use { realm ->
            val waterNeed = AppPreferences.getWaterPrefs().waterNeed
            // Walks backwards from to and stops before from. With from three days before to, this
            // yields four days; if from is after to, the list is empty. toList() runs inside use
            // because the sequence is lazy and needs the open Realm.
            generateSequence(to) { it.minusDays(1) }.takeWhile { !it.isBefore(from) }.map { day ->
                val container = DrinkingContainer(realm, day.format(DateFormats.DATE))
                DayDrunkStatistics(
                    container.negativeDrunk + waterNeed,
                    container.positiveDrunk,
                    day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                )
            }.toList()
        }

    /**
     * The drinks of the period, from the first one on (never earlier than the first drink).
     */
    private suspend fun loadDrinksForPeriod(period: StatisticsEntry.Drinks.Period, model: StatisticsViewModel) {
        val drinks = withContext(Dispatchers.IO) {
            Realm.getDefaultInstance().use { realm ->
                realm.copyFromRealm(
                    realm.where(Drinking::class.java)
                        .greaterThanOrEqualTo("time", period.fromMillis)
                        .lessThan("time", period.toMillis + 1)
                        .sort("time")
                        .findAll()
                )
            }
        }
        model.entriesCount = drinks.size
        // The same list goes to the replaying flow and, through postValue, to drinkList.
        model.drinksByPeriod.emit(drinks)
        model.drinkList.postValue(drinks)
    }

    /**
     * The volume of each drink type in the list, by the type's name.
     */
    private suspend fun buildChartStatistics(model: StatisticsViewModel, drinkingList: List<Drinking>) {
        // Drinks whose water is null are grouped under a null key. Example: drinks of 200 and 300
        // of one type give that type's name 500f.
        model.drinkStatistics.emit(
            drinkingList.groupBy { it.water?.name }.mapValues { (_, drinks) -> drinks.sumOf { it.volume.toDouble() }.toFloat() }
        )
    }

    /**
     * One entry a day: the day and the volume drunk on it, the first drinks' day first.
     */
    private fun buildEntries(model: StatisticsViewModel, drinkingList: List<Drinking>) {
        // groupBy keeps the order in which days first appear. drinkings is sorted by time, so days
        // come oldest first. Example: two drinks of 250 on one day give that day paired with 500f.
        model.selectedPeriodEntries.postValue(
            drinkingList.groupBy { it.drinking_day }.map { (day, drinks) -> day to drinks.sumOf { it.volume.toDouble() }.toFloat() }
        )
    }

    /**
     * Every change of the stored drinks rebuilds the chart and the day entries.
     */
    private suspend fun listenStatistics(model: StatisticsViewModel) {
        // collect does not complete on its own, so this coroutine lasts until statisticsJob is
        // cancelled or viewModelScope ends. Each new list cancels the previous chart and entry
        // builds.
        model.drinkings.asFlow().collect { drinkingList ->
            model.loadChart(model.viewModelScope, drinkingList)
            model.loadEntries(model.viewModelScope, drinkingList)
        }
    }
}
