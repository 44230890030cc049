/*
 * Turns stored weight readings into chart-ready data for the weight graphs, all held in this
 * shared singleton. reload takes a snapshot from the realm, then on the main dispatcher maps each
 * reading to a WeightEntry, fixes the start date, fills the cached fields and notifies listeners.
 * Per year and month, any month with no reading from the start year through the current year is
 * filled by a zero-valued virtual entry dated the 15th. Listeners are tied to a lifecycle owner
 * and are dropped when it reaches ON_DESTROY.
 */
package com.cytanex.mywaterapp.other

import com.github.mikephil.charting.data.Entry
import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.data.entity.realm.Weight
import com.cytanex.mywaterapp.other.extensions.millisToSeconds
import com.cytanex.mywaterapp.other.extensions.secondsToMillis
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.LocalDate
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 *  Объект-помощник, который по необходимости рассчитывает данные для отображения на графиках веса
 */
object WeightGraphicDataDelegate : CoroutineScope {

    /**
     * Both views share the same keys, but byMonth keeps every reading of a month while byYear
     * keeps only one entry per month.
     */
    data class GraphicData(
        val byMonth: Map<Int, Map<Int, List<WeightEntry>>>, // year -> month -> entries
        val byYear: Map<Int, Map<Int, WeightEntry>> // year -> month -> entry
    )

    // Модель записи для графика:
    data class WeightEntry(
        val year: Int,
        val month: Int, // 1..12
        val monthName: String,
        val shortMonthName: String,
        val day: Float, // день месяца (15.0f для виртуальных)
        val timestampSec: Long, // timestamp в секундах
        val value: Float, // значение веса
        val virtual: Boolean
    )

    /**
     * Cached results of the last completed reload; reload treats non-empty byMonth or byYear as a
     * valid cache.
     */
    internal var byMonth = emptyMap<Int, Map<Int, List<WeightEntry>>>()
    var labels = arrayOf<String>()
        internal set
    var entries = emptyList<WeightEntry>()
        internal set
    internal var byYear: Map<Int, Map<Int, WeightEntry>> = emptyMap() // год -> месяц -> запись
    var chartEntries: List<Entry> = emptyList() // точки для графика
        internal set
    private val listeners = mutableListOf<(GraphicData) -> Unit>() // слушатели для обновления графика
    /**
     * Starts at 2016, which is also the floor that updateStartDate enforces.
     */
    var startYear = 2016
        private set
    var startMonth = 1
        private set
    /**
     * With an empty context, launched coroutines have no parent job, so nothing cancels them, and
     * their dispatcher comes only from the launch call.
     */
    override val coroutineContext: CoroutineContext get() = EmptyCoroutineContext


    val graphicData: GraphicData
        get() = GraphicData(byMonth, byYear)

    /**
     * With force false and a cache present, listeners get the cached maps and nothing is rebuilt;
     * force true always rebuilds.
     */
    fun reload(realm: Realm, force: Boolean) {
        if (!force && (byMonth.isNotEmpty() || byYear.isNotEmpty())) {
            notifyListeners() // Сразу вызываем слушателей с текущими данными
            return
        }

        // The readings are fetched on the caller's thread with the given realm before the
        // coroutine starts, so the coroutine works only on this list.
        val snapshot: List<Weight> = WeightManager.getAllConvertedAsc(realm)
        if (!force && (byMonth.isNotEmpty() || byYear.isNotEmpty())) {
            notifyListeners()
            return
        }

        // Fields are written and listeners are called on the main thread.
        launch(Dispatchers.Main) {
            val weightEntries = snapshot.map { weight ->
                val date = DateTime(secondsToMillis(weight.timestampSec))
                WeightEntry(
                    year = date.year,
                    month = date.monthOfYear,
                    monthName = date.monthOfYear().asText,
                    shortMonthName = date.monthOfYear().asShortText,
                    day = date.dayOfMonth.toFloat(),
                    timestampSec = weight.timestampSec,
                    value = weight.weight,
                    virtual = false
                )
            }
            // Must run before both builders, because each fills months starting from startYear.
            updateStartDate(weightEntries)
            entries = weightEntries
            byMonth = buildByMonth(weightEntries)
            byYear = buildByYear(weightEntries)
            labels = weightEntries.map { it.shortMonthName }.toTypedArray()
            // X is the position in the list, not a time: three readings give x values 0, 1 and 2,
            // matching the labels at the same indexes.
            chartEntries = weightEntries.mapIndexed { index, entry -> Entry(index.toFloat(), entry.value) }
            notifyListeners()
        }
    }

    /**
     * The listener is not called at once; it first receives data on the next notifyListeners call.
     */
    fun addListener(owner: LifecycleOwner, listener: (GraphicData) -> Unit) {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    listeners.remove(listener)
                }
            }
        })
        listeners.add(listener)
    }

    internal fun notifyListeners() {
        val data = GraphicData(byMonth, byYear)
        listeners.forEach { it(data) }
    }

    /**
     * Строит данные по месяцам
     */
    internal fun buildByMonth(list: List<WeightEntry>): Map<Int, Map<Int, List<WeightEntry>>> {
        val result = mutableMapOf<Int, MutableMap<Int, List<WeightEntry>>>()

        // Группируем по месяцам и годам
        list.groupBy { it.month }.forEach { (month, monthsList) ->
            monthsList.groupBy { it.year }.forEach { (year, entriesList) ->
                result.getOrPut(year) { mutableMapOf() }[month] = entriesList
            }
        }

        // Заполняем пропущенные месяцы
        val endDate = DateTime.now()

        // Only years from startYear to the current year get all twelve months; an earlier year
        // with readings keeps only its real months.
        for (year in startYear..endDate.year) {
            val monthsMap = result.getOrPut(year) { mutableMapOf() }

            for (month in 1..12) {
                if (!monthsMap.containsKey(month)) {
                    monthsMap[month] = listOf(monthPlaceholder(year, month))
                }
            }
        }

        return result.toMap()
    }

    /**
     * Строит данные по годам
     */
    internal fun buildByYear(list: List<WeightEntry>): Map<Int, Map<Int, WeightEntry>> {
        val result = mutableMapOf<Int, Map<Int, WeightEntry>>()

        // Группируем по годам, затем по месяцам
        list.groupBy { it.year }.forEach { (year, yearsList) ->
            yearsList.groupBy { it.month }.forEach { (month, monthsList) ->
                (result.getOrPut(year) { mutableMapOf() } as MutableMap<Int, WeightEntry>)[month] = monthsList.last()
            }
        }

        // Заполняем пропущенные месяцы
        val endDate = DateTime.now()

        for (year in startYear..endDate.year) {
            val monthsMap = result.getOrPut(year) { mutableMapOf() } as MutableMap<Int, WeightEntry>

            for (month in 1..12) {
                if (!monthsMap.containsKey(month)) {
                    monthsMap[month] = monthPlaceholder(year, month)
                }
            }

            // Месяцы года сохраняются копией
            result[year] = monthsMap.toMap()
        }

        return result.toMap()
    }

    private fun monthPlaceholder(year: Int, month: Int): WeightEntry {
        // The placeholder sits at the start of the 15th in the default time zone, stored in
        // seconds like real readings.
        val date = LocalDate(year, month, 15)
        val timestamp = millisToSeconds(date.toDateTimeAtStartOfDay().millis)

        return WeightEntry(
            year = year,
            month = month,
            monthName = "",
            shortMonthName = "",
            day = 15f,
            timestampSec = timestamp,
            value = 0f,
            virtual = true
        )
    }

    /**
     * An account with a non-blank token uses its registration date; otherwise the earliest entry
     * is used; with neither, the earlier values stay.
     */
    internal fun updateStartDate(entries: List<WeightEntry>) {
        // Устанавливаем начальную дату на основе данных аккаунта или записи из списка
        if (!AppPreferences.getWaterPrefs().account.token.isNullOrBlank()) {
            val registrationDate = DateTime(secondsToMillis(AppPreferences.getWaterPrefs().account.registrationDate))
            startYear = registrationDate.year
            startMonth = registrationDate.monthOfYear
        } else if (entries.isNotEmpty()) {
            // The list is in ascending time order, so the first entry is the earliest reading.
            val firstEntry = entries.first()
            startYear = firstEntry.year
            startMonth = firstEntry.month
        }

        // Защита от слишком старых дат
        if (startYear < 2016) {
            startYear = 2016
            startMonth = 1
        }
    }
}
