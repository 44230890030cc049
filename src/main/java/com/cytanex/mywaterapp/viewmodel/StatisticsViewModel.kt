package com.cytanex.mywaterapp.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.adapter.entries.StatisticsEntry
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.AppRepository
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.extensions.RealmDelegate
import com.cytanex.mywaterapp.other.extensions.log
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
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import oa.a_2
import oa.b_2

@StabilityInferred(parameters = 0)
class StatisticsViewModel : ViewModel() {
    private val generalStatistics = a_2<Any?>(1)
    private val monthStatistics = a_2<Any?>(1)
    private val weekStatistics = a_2<Any?>(1)
    private val dayStatistics = a_2<Any?>(1)
    private val drinkStatistics = a_2<Any?>(1)
    private val yearStatistics = a_2<Any?>(1)
    private val drinksByPeriod = a_2<Any?>(1)
    private val drinkList = b_2(emptyList<Any?>())
    private val drinkings = b_2(emptyList<Drinking>())
    private val selectedPeriodEntries = b_2(emptyList<Any?>())

    private var monthlyJob: Job? = null
    private var generalJob: Job? = null

    private var drinksJob: Job? = null
    private var chartJob: Job? = null
    private var entriesJob: Job? = null
    private var statisticsJob: Job? = null

    var isUpdating: Boolean = false
        private set
    /**
     * Once markRefreshRequested sets this, it stays true. Nothing in this class clears it.
     */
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
    fun isRefreshRequested(): Boolean {
        return refreshRequested
    }
    fun refreshGeneralStatistics() {
        // The call is dropped while an update is in progress, not queued for later.
        if (isUpdating) return
        restartGeneralStatistics(viewModelScope)
    }

    fun markRefreshRequested() {
        this.refreshRequested = true
    }


    /**
     * Read once at construction and not refreshed afterwards.
     */
    private var enabled = AppRepository.isEnabled()

    init {
        // The handler is created but not installed in any coroutine context.
        CoroutineExceptionHandler { _, throwable -> log { throwable.toString() } }

        val events = kotlinx.coroutines.flow.l_2.o(kotlinx.coroutines.flow.r0_2(AppRepository.statisticsEvents()))
        // Each event passes through prepareStatisticsEvent before handleStatisticsEvent.
        // Collection stops when viewModelScope is cancelled.
        kotlinx.coroutines.flow.u0_2(events, { event -> prepareStatisticsEvent(this@StatisticsViewModel, event) }, 0)
            .onEach { event -> handleStatisticsEvent(this@StatisticsViewModel, event) }
            .launchIn(viewModelScope)

        // Each emission is copied out of Realm into a plain list before it is posted to drinkings.
        Realm.getDefaultInstance().use { realm ->
            RealmDelegate(realm)
                .asFlow()
                .map { results -> realm.copyFromRealm(results) }
                .map { drinkingList -> drinkingList.toList() }
                .onEach(drinkings::postValue)
                .launchIn(viewModelScope)
        }
    }

    /**
     * Each loader cancels its previous job before launching, so at most one job of each kind runs.
     * A stale result can't land after a newer request.
     */
    private fun restartGeneralStatistics(coroutineScope: CoroutineScope) {
        generalJob?.cancel()
        // General and monthly loads run on Dispatchers.IO. The other loaders inherit the caller's
        // dispatcher.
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
     * Returns the earlier of the configured start date and the first drinking. With an empty list
     * it returns the start date. If the first drinking is two days before the start date, that
     * drinking's day is returned. Throws if startDate doesn't match DateFormats.dateFormatter().
     */
    private fun getEarliestDrinkDate(drinkings: List<Drinking>): LocalDate {
        val settingsTimestamp = LocalDate.parse(AppPreferences.getWaterPrefs().firstLaunchDate, DateFormats.DATE)
            .atStartOfDay()
            .atZone(ZoneId.systemDefault())
            .toInstant().toEpochMilli()

        val firstDrinkingTimestamp = drinkings.minByOrNull { obj: Drinking -> obj.time }?.time

        return Instant.ofEpochMilli(min(settingsTimestamp, firstDrinkingTimestamp ?: settingsTimestamp)).atZone(ZoneId.systemDefault())
            .toLocalDate()
    }


    /**
     * Shares drinksJob with loadDrinks, so selecting a period cancels any pending drinks load, and
     * the reverse.
     */
    fun selectPeriod(period: StatisticsEntry.Drinks.Period) {
        drinksJob?.cancel()
        drinksJob = viewModelScope.launch {
            loadDrinksForPeriod(period, this@StatisticsViewModel)
        }
    }

    fun startListeningStatistics() {
        // statisticsJob is never reset to null here, so every call after the first cancels the
        // previous listener.
        if (statisticsJob != null) {
            log { "Statistics listening job already exists" }
            statisticsJob?.cancel("Previous statistics listening job isn't null. Try to cancel.")
        }
        log { "Start listening statistics" }
        statisticsJob = viewModelScope.launch {
            listenStatistics(this@StatisticsViewModel)
        }
    }
}
