/*
 * Builds and holds an in-memory list of per-day drinking statistics, one entry per day from the
 * stored first-launch date up to today, newest first. loadDayStatistics fills the list on an IO
 * coroutine only while it is null, reading each day's totals from Realm through DrinkingContainer,
 * and then always posts dayStatisticsLoaded so listeners can call getDay. clear drops the list so
 * the next load rebuilds it. addWater and deleteWater leave the list alone and only post
 * dayStatisticsChanged events.
 */
package com.cytanex.mywaterapp.repository

import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.other.extensions.currentTimeCalendar
import com.cytanex.mywaterapp.other.extensions.launchOnIo
import com.cytanex.mywaterapp.other.extensions.setHourOfDay
import com.cytanex.mywaterapp.other.extensions.setMinute
import com.cytanex.mywaterapp.other.extensions.setSecond
import io.realm.Realm
import kotlinx.coroutines.GlobalScope
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

object DayStatisticsCache {
    /**
     * Null means not loaded yet; once loaded, index 0 is today.
     */
    var dayStatistics: List<DayDrunkStatistics>? = null
    private set

    /**
     * A negative volume is posted as a water-need change carrying its magnitude, e.g. -250 becomes
     * (id to 250); any exception inside the block is swallowed.
     */
    fun addWater(id: Int, volume: Float) = GlobalScope.launchOnIo {
        try {
            val event = if (volume < 0) "add_water_need" to (id to abs(volume))
            else "add_total_drunk" to (id to volume)
            EventBus.post(EventBus.dayStatisticsChanged, event)
        } catch (e: Exception) {}
    }

    /**
     * Unlike addWater, the volume is posted with its sign unchanged, so -250 stays -250.
     */
    fun deleteWater(id: Int, volume: Float) = GlobalScope.launchOnIo {
        val event = if (volume < 0) "delete_water_need" to (id to volume)
        else "delete_total_drunk" to (id to volume)
        EventBus.post(EventBus.dayStatisticsChanged, event)
    }

    fun clear() {
        dayStatistics = null
    }

    /**
     * Returns null before loading; an index outside the list throws.
     */
    fun getDay(index: Int) = dayStatistics?.get(index)

    fun loadDayStatistics() = GlobalScope.launchOnIo {
        if (dayStatistics == null) {
            val list = mutableListOf<DayDrunkStatistics>()
            val todayCalendar = currentTimeCalendar.apply {
                setHourOfDay(0)
                setMinute(0)
                setSecond(0)
            }
            val firstDrinkingCalendar = Calendar.getInstance().apply {
                timeInMillis = AppPreferences.getWaterPrefs().firstLaunchDateMillis.toLong()
            }
            Realm.getDefaultInstance().use {
                // Daily goal; when unit is 1 the stored waterNeed is multiplied by 29.57353f.
                val normDrunk =
                    if (AppPreferences.getWaterPrefs().unit == 1) AppPreferences.getWaterPrefs().waterNeed * 29.57353f else AppPreferences.getWaterPrefs().waterNeed
                // one entry per day since the first launch, newest first
                do {
                    val formattedDate = DateFormats.getDateFormat().format(firstDrinkingCalendar.time)
                    val drinkingContainer = DrinkingContainer(it, formattedDate)
                    // Each day's need is the goal plus the container's negativeDrunk; inserting at
                    // index 0 keeps the newest day first.
                    list.add(
                        0,
                        DayDrunkStatistics(
                            normDrunk + drinkingContainer.negativeDrunk,
                            drinkingContainer.positiveDrunk,
                            firstDrinkingCalendar.timeInMillis
                        )
                    )
                    // The loop runs at least once and stops when the date is no longer before
                    // today's midnight; since firstDrinkingCalendar keeps the launch time of day,
                    // a launch three days ago at 15:00 yields three entries and ends at today
                    // 15:00, leaving today out.
                    firstDrinkingCalendar.add(Calendar.DAY_OF_YEAR, 1)
                } while (firstDrinkingCalendar.before(todayCalendar))
                // make sure today is the first entry
                val todayFormattedFromDrinkingList =
                    DateFormats.getDateFormat().format(Date(list[0].date))
                val todayFormatted = DateFormats.getDateFormat().format(Date())
                // In that case today is added, stamped with firstDrinkingCalendar's time, which
                // the loop has already moved onto today.
                if (todayFormattedFromDrinkingList != todayFormatted) {
                    val drinkingContainer =
                        DrinkingContainer(it, DateFormats.getDateFormat().format(currentTimeCalendar.time))
                    list.add(
                        0,
                        DayDrunkStatistics(
                            normDrunk + drinkingContainer.negativeDrunk,
                            drinkingContainer.positiveDrunk,
                            firstDrinkingCalendar.timeInMillis
                        )
                    )
                }
            }
            dayStatistics = list
        }
        EventBus.post(EventBus.dayStatisticsLoaded)
    }

    fun setDayStatistics(dayStatistics: List<DayDrunkStatistics>?) {
        this.dayStatistics = dayStatistics
    }
}
