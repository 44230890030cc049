/*
 * Builds one DayDrunkStatistics for each day of the month selected on MonthDaysStatisticsActivity,
 * reading each day's drinks from Realm through DrinkingContainer. A month other than the current
 * one is walked to its last day, starting from day 1, or from the first-launch day when it is the
 * launch month. The current month is walked only up to today. Each entry pairs the preference
 * water need plus the container's negativeDrunk with its positiveDrunk and the walked date's time
 * in milliseconds. Entries are inserted at the front, so the list runs from the latest day back to
 * the earliest.
 */
package com.cytanex.mywaterapp.ui.statistics

import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.extensions.day
import com.cytanex.mywaterapp.other.extensions.hour
import com.cytanex.mywaterapp.other.extensions.minute
import com.cytanex.mywaterapp.other.extensions.month
import com.cytanex.mywaterapp.other.extensions.second
import com.cytanex.mywaterapp.other.extensions.year
import io.realm.Realm
import java.util.Calendar

internal class MonthStatsLoader(private val activity: MonthDaysStatisticsActivity) {

    /**
     * Reads activity.year and activity.month when called, so set them first; all Realm reads run
     * on the calling thread.
     */
    fun load(): List<DayDrunkStatistics> {
        val daysStatList = mutableListOf<DayDrunkStatistics>()
        // use closes this Realm instance when the block ends, including on an exception, and every
        // DrinkingContainer below reads through it.
        Realm.getDefaultInstance().use {
            // Today's date; its month, year and day decide which branch runs and where the
            // current-month walks stop.
            val calendar = Calendar.getInstance()
            calendar.hour = 0
            calendar.minute = 0
            calendar.second = 0

            val firstLaunchDate = AppPreferences.getWaterPrefs().firstLaunchDate
            val date = DateFormats.dateFormat.parse(firstLaunchDate);
            val calendarFirstLaunch = Calendar.getInstance()
            calendarFirstLaunch.setTime(date)
            // The first launch's day, month and year bound how far back the launch month is
            // walked.
            val launchMonth = calendarFirstLaunch.month
            val launchDay = calendarFirstLaunch.day
            val launchYear = calendarFirstLaunch.year

            val calendarSelected = Calendar.getInstance()
            calendarSelected.year = activity.year
            calendarSelected.month = activity.month
            // Day 1 is the default start; the launch-month branches move it to the launch day.
            calendarSelected.day = 1
            var waterNeed = AppPreferences.getWaterPrefs().waterNeed
            if (AppPreferences.getWaterPrefs().unit == 1)
                // When unit is 1 the need is scaled, so a need of 67.63 becomes about 2000.
                waterNeed *= 29.57353f

            // Any month other than today's takes this branch, including the same month number in
            // another year.
            if (calendar.get(Calendar.MONTH) != calendarSelected.get(Calendar.MONTH) || calendar.get(Calendar.YEAR) != calendarSelected.get(Calendar.YEAR)) {
                if(calendarSelected.get(Calendar.MONTH) == launchMonth && calendarSelected.get(Calendar.YEAR) == launchYear){
                    // Example: a 31-day month with launch on day 10 gives 31 - 10 + 1 = 22 days,
                    // the 10th through the 31st.
                    val lastDayOfMonth = calendarSelected.getActualMaximum(Calendar.DAY_OF_MONTH) - launchDay + 1
                    calendarSelected.set(Calendar.DAY_OF_MONTH, launchDay)
                    // i only counts passes; the date comes from calendarSelected, which moves
                    // forward one day per pass.
                    for (i in lastDayOfMonth downTo 1) {

                        val date = DateFormats.dateFormat.format(calendarSelected.time)
                        val drinkingContainer = DrinkingContainer(it, date)
                        val stat = DayDrunkStatistics(drinkingContainer.negativeDrunk + waterNeed,
                                drinkingContainer.positiveDrunk, calendarSelected.timeInMillis)
                        // Adding at index 0 reverses the walk, so the month's last day ends up
                        // first.
                        daysStatList.add(0, stat)
                        calendarSelected.add(Calendar.DATE, 1)
                    }
                } else {
                    // A 30-day month walks days 1 to 30, giving 30 entries.
                    val lastDayOfMonth = calendarSelected.getActualMaximum(Calendar.DAY_OF_MONTH)
                    for (i in lastDayOfMonth downTo 1) {

                        val date = DateFormats.dateFormat.format(calendarSelected.time)
                        val drinkingContainer = DrinkingContainer(it, date)
                        val stat = DayDrunkStatistics(drinkingContainer.negativeDrunk + waterNeed,
                                drinkingContainer.positiveDrunk, calendarSelected.timeInMillis)
                        daysStatList.add(0, stat)
                        calendarSelected.add(Calendar.DATE, 1)
                    }
                }


            } else {
                // Current month that is also the launch month: walk from the launch day up to
                // today; the do-while always adds the start day.
                if(calendar.get(Calendar.MONTH) == launchMonth && calendar.get(Calendar.YEAR) == launchYear){
                    calendarSelected.set(Calendar.DAY_OF_MONTH, launchDay)
                    do {
                        val date = DateFormats.dateFormat.format(calendarSelected.time)
                        val drinkingContainer = DrinkingContainer(it, date)
                        val stat = DayDrunkStatistics(drinkingContainer.negativeDrunk + waterNeed,
                                drinkingContainer.positiveDrunk, calendarSelected.timeInMillis)
                        daysStatList.add(0, stat)
                        calendarSelected.add(Calendar.DATE, 1)
                        // Stops at today, and at the month's end, where the next day is in the
                        // next month.
                    } while (calendarSelected.month == calendar.month && calendarSelected.day <= calendar.day)
                } else {
                    // Current month after the launch month: walk from day 1 to today, so today
                    // being the 5th gives 5 entries.
                    do {
                        val date = DateFormats.dateFormat.format(calendarSelected.time)
                        val drinkingContainer = DrinkingContainer(it, date)
                        val stat = DayDrunkStatistics(drinkingContainer.negativeDrunk + waterNeed,
                                drinkingContainer.positiveDrunk, calendarSelected.timeInMillis)
                        daysStatList.add(0, stat)
                        calendarSelected.add(Calendar.DATE, 1)
                        // Stops at today, and at the month's end, where the next day is in the
                        // next month.
                    } while (calendarSelected.month == calendar.month && calendarSelected.day <= calendar.day)
                }

            }
        }


        return daysStatList

    }

}
