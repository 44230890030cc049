/*
 * Month tab. It groups undeleted drinks with a day by their year-month prefix and shows one row
 * per month, newest first. Each row's percentage compares the volume drunk with the daily goal
 * multiplied by the number of distinct days that had drinks.
 */
package com.cytanex.mywaterapp.ui.fragments.statistics.tabs

import android.os.Bundle
import android.view.View
import androidx.lifecycle.asFlow
import com.cytanex.mywaterapp.adapter.TimeSeriesAdapter
import com.cytanex.mywaterapp.adapter.entries.StatisticsEntry
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.other.AppPreferences
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

class MonthsStatisticsFragment : BaseStatisticsTabFragment<TimeSeriesAdapter>() {

    override val adapter = TimeSeriesAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only Row.Day entries are handled by the base listener.
        adapter.setListener(listener())
        viewScope().launch { collectMonths() }
    }

    /**
     * One row a month with drinks, newest first: the share of the goal over the days drunk on.
     */
    private suspend fun collectMonths() = statisticsViewModel.getDrinkings().asFlow().collect { drinkings ->
        val months = drinkings.filter { !it.isDeleted && it.drinking_day != null }.groupBy { it.drinking_day!!.take(7) }
        // Keys are fixed-width year-month text, so sorting in reverse text order gives newest
        // first.
        adapter.setItems(months.toSortedMap(reverseOrder()).map { (month, drinks) ->
            val goal = AppPreferences.getWaterPrefs().waterNeed * drinks.distinctBy { it.drinking_day }.size
            // For example, a goal of 2000 over 3 drinking days makes 6000, and 4500 drunk gives
            // 75. A goal of zero shows 0 instead of dividing.
            val percent = if (goal > 0f) (100 * DrinkingContainer.getDrunkVolumes(drinks).positive / goal).toInt() else 0
            // The label uses the standalone full month name and the year in the default locale.
            // The "-01" suffix gives the row a first-day date string.
            StatisticsEntry.Row.Month(YearMonth.parse(month).format(DateTimeFormatter.ofPattern("LLLL yyyy")), "$month-01", percent, "$percent%")
        })
    }

}
