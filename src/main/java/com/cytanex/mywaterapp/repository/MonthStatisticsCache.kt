/*
 * Keeps an in-memory list of monthly drinking statistics, newest first, from the first-launch
 * month to the current month. loadMonths builds it on an IO coroutine only while it is empty, then
 * always posts monthStatsLoaded. Building creates an entry per month through findOrCreateMonth,
 * then adds each Realm drinking record to its month's need or drunk total. addWater and
 * deleteWater post monthStatsChanged events without touching the list.
 */
package com.cytanex.mywaterapp.repository

import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.MonthDrunkStatistics
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.other.extensions.addDay
import com.cytanex.mywaterapp.other.extensions.launchOnIo
import io.realm.Realm
import kotlinx.coroutines.GlobalScope
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object MonthStatisticsCache {
    /**
     * Filled oldest first while building and reversed at the end; getMonths hands out this same
     * list.
     */
    private val months = ArrayList<MonthDrunkStatistics>()

    private fun fillMonthStatistics() {
        Realm.getDefaultInstance().use {
            val drinkingContainer = DrinkingContainer(it, true)
            val cal = Calendar.getInstance()
            cal.timeInMillis = AppPreferences.getWaterPrefs().firstLaunchDateMillis.toLong()
            // Moves to the first of the launch month, then applies addDay(1) before month keys are
            // formatted.
            cal.set(Calendar.DAY_OF_MONTH, 1)
            cal.addDay(1)
            val nowDate: String =
                SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(Date())
            // one entry per month from the first launch up to the current month
            do {
                // A do-while, so the starting month always gets an entry; it ends once the
                // formatted key equals the current month.
                val date = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(cal.time)
                findOrCreateMonth(date)
                cal.add(Calendar.MONTH, 1)
            } while (date != nowDate)
            drinkingContainer.list.forEach { drinking ->
                // strip the day part to get the month key
                val month = findOrCreateMonth(
                    drinking.drinking_day!!.substring(0, drinking.drinking_day!!.length - 3)
                )
                // A negative waterCoef marks a record that raises the need instead of the drunk
                // amount; both use calculatedAbsVolume.
                if (drinking.waterCoef < 0) {
                    month.addWaterNeed(drinking.calculatedAbsVolume)
                } else {
                    month.addWaterDrinked(drinking.calculatedAbsVolume)
                }
            }
            // Reverses so index 0 is the newest month.
            months.reverse()
        }
    }

    private fun findOrCreateMonth(date: String): MonthDrunkStatistics {
        // Linear search by the yyyy-MM key, so one object per month collects all its records.
        val found = months.filter { it.date == date }
        return if (found.isNotEmpty()) found[0]
        else {
            val dateParts = date.split(Regex("-")).map { it.toInt() }.toTypedArray()
            val year = dateParts[0]
            val month = dateParts[1]
            // The first day of that month, which gives its day count and name.
            val cal = Calendar.getInstance()
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month - 1)
            cal.set(Calendar.DAY_OF_MONTH, 1)
            // Day count of the target month, e.g. 30, so a daily goal of 2000 gives a monthly need
            // of 60000.
            val daysCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
            val normDrunk =
                if (AppPreferences.getWaterPrefs().unit == 1) AppPreferences.getWaterPrefs().waterNeed * 29.57353f else AppPreferences.getWaterPrefs().waterNeed
            val resDrunk = normDrunk * daysCount
            val resMonthDrunkStatistics = MonthDrunkStatistics(
                date,
                resDrunk,
                SimpleDateFormat("LLLL", Locale.getDefault()).format(cal.time).capitalize()
            )
            months.add(resMonthDrunkStatistics)
            resMonthDrunkStatistics
        }
    }

    /**
     * Posts on the caller's thread; a negative volume becomes a water-need event carrying its
     * magnitude, while deleteWater keeps the sign.
     */
    fun addWater(id: Int, volume: Float) {
        val event = if (volume < 0) "add_water_need" to (id to abs(volume))
        else "add_total_drunk" to (id to volume)
        EventBus.post(EventBus.monthStatsChanged, event)
    }

    fun deleteWater(id: Int, volume: Float) {
        val event = if (volume < 0) "delete_water_need" to (id to volume)
        else "delete_total_drunk" to (id to volume)
        EventBus.post(EventBus.monthStatsChanged, event)
    }

    fun clear() {
        months.clear()
    }

    fun getMonth(index: Int): MonthDrunkStatistics? {
        // Null only when nothing is loaded; an out-of-range index throws.
        return if (months.isEmpty()) null else months[index]
    }

    fun getMonths(): ArrayList<MonthDrunkStatistics> {
        return months
    }

    fun loadMonths() = GlobalScope.launchOnIo {
        if (months.isEmpty()) {
            fillMonthStatistics()
        }
        EventBus.post(EventBus.monthStatsLoaded)
    }
}
