/*
 * Builds the data for a seven-day bar chart of water drunk, ending today. createChartConfig loads
 * drinkings from midnight six days ago, and groupDrinkingsByDay sorts them into seven ordered days
 * keyed by ISO date. Each day becomes one bar whose x is its index 0 to 6. The axis maximum, limit
 * line and bar labels are worked out in the same pass and returned in a Parcelable ChartConfig.
 */
package com.cytanex.mywaterapp.other

import android.content.Context
import android.os.Parcelable
import com.github.mikephil.charting.data.BarEntry
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import io.realm.Realm
import kotlinx.parcelize.Parcelize
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import kotlin.math.max

object FeedDrinkingsGraphicDelegate {

    @Parcelize
    data class ChartConfig(
        val entries: List<BarEntry>,
        val weekDaysNames: List<String>,
        val leftAxisMaximum: Float,
        val limitLineValue: Float,
        val formattedBarLabels: Map<Float, String>,
    ) : Parcelable

    /**
     * Pairs a day's capitalised short weekday name with the drinkings logged on that day.
     */
    private class DayDrinkings(val dayShortName: String, val drinkings: List<Drinking>)

    fun createChartConfig(realm: Realm, context: Context): ChartConfig {
        val unit = AppPreferences.getWaterPrefs().unit
        val unitString =
            context.getString(if (unit == 0) R.string.l else R.string.oz)
        val waterNeed = AppPreferences.getWaterPrefs().waterNeed
        /**
         * Midnight six days back, so the six earlier days plus today give seven buckets.
         */
        val sixDaysAgo = OffsetDateTime.now()
            .minusDays(6)
            .withHour(0)
            .withMinute(0)
            .withSecond(0)
            .withNano(0)
        val minTimestamp = sixDaysAgo
            .toInstant()
            .toEpochMilli()
        val container = DrinkingContainer.fromTime(realm, minTimestamp)
        val groupedDrinkings = groupDrinkingsByDay(container, sixDaysAgo)
        val weekDaysNames = groupedDrinkings.values.map { it.dayShortName }
        /**
         * Both start at the daily need. limitLine ends as the value for the last day that has
         * drinkings, and globalMax as the largest need, limit or intake seen.
         */
        var globalMax = waterNeed
        var limitLine = waterNeed
        val entries = mutableListOf<BarEntry>()
        groupedDrinkings.values.forEachIndexed { i, dayDrinkings ->
            if (dayDrinkings.drinkings.isEmpty()) {
                entries.add(BarEntry(i.toFloat(), 0f))
            } else {
                val volumes = DrinkingContainer.getDrunkVolumes(dayDrinkings.drinkings)
                var drunkVolume = volumes.positive
                // volumes.negative raises the day's limit, so a need of 2000 with negative 300
                // gives a limit of 2300.
                limitLine = volumes.negative + waterNeed
                globalMax = max(max(globalMax, limitLine), drunkVolume)
                // Metric volumes are shown in liters
                if (unit == 0) drunkVolume /= 1000
                entries.add(BarEntry(i.toFloat(), drunkVolume))
            }
        }
        /**
         * Labels are keyed by bar height, so bars of equal height share one entry. The no-break
         * space keeps the number and unit together.
         */
        val formattedBarLabels = entries
            .associate {
                val formattedY = DisplayUtils.formatDecimal(it.y, 1) + "\u00A0" + unitString
                it.y to formattedY
            }
        return ChartConfig(
            entries = entries,
            weekDaysNames = weekDaysNames,
            leftAxisMaximum =
            if (unit == 0) {
                (globalMax + 500) / 1000
            } else {
                // Headroom above globalMax: metric adds 500 ml before converting to liters, so
                // 2600 ml gives an axis of 3.1. Other units add 10 without conversion.
                globalMax + 10
            },
            limitLineValue =
            if (unit == 0) {
                limitLine / 1000
            } else {
                limitLine
            },
            formattedBarLabels = formattedBarLabels
        )
    }

    private fun groupDrinkingsByDay(
        drinkings: List<Drinking>,
        startDate: OffsetDateTime
    ): Map<String, DayDrinkings> {
        // drinking_day is matched against ISO_LOCAL_DATE strings of the form yyyy-MM-dd.
        val drinkingsGroupedByDate = drinkings.groupBy { it.drinking_day }

        // Insertion order is kept, so values come out oldest day first and match the bar indices.
        return LinkedHashMap<String, DayDrinkings>(7).apply {
            for (i in 0L..6L) {
                val currentDate = startDate.plusDays(i)
                val isoDate= currentDate.format(DateTimeFormatter.ISO_LOCAL_DATE)
                val shortDayName = currentDate.dayOfWeek.getDisplayName(
                    TextStyle.SHORT,
                    Locale.getDefault()
                ).replaceFirstChar {
                    it.uppercase(Locale.getDefault())
                }
                // A day without drinkings gets an empty list, which becomes a zero-height bar.
                val dayDrinkings = drinkingsGroupedByDate.getOrDefault(isoDate, emptyList())

                put(isoDate, DayDrinkings(shortDayName, dayDrinkings))
            }
        }
    }

}
