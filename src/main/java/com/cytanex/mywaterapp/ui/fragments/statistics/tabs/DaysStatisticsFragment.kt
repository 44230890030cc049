/*
 * Day tab. It shows the month's statistics from the view model as day rows in a time-series list,
 * and a tapped row goes to the shared day handler.
 */
package com.cytanex.mywaterapp.ui.fragments.statistics.tabs

import android.os.Bundle
import android.view.View
import com.cytanex.mywaterapp.adapter.TimeSeriesAdapter
import com.cytanex.mywaterapp.adapter.toDayRow
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics
import kotlinx.coroutines.launch

class DaysStatisticsFragment : BaseStatisticsTabFragment<TimeSeriesAdapter>() {

    override val adapter = TimeSeriesAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wires the base handler, so only Row.Day entries react to taps.
        adapter.setListener(listener())
        // Each emission replaces the whole list, and items that are not DayDrunkStatistics are
        // dropped.
        viewScope().launch { collectDays() }
    }

    /**
     * This month's days up to today, newest first.
     */
    private suspend fun collectDays(): Unit = statisticsViewModel.getMonthStatistics().collect { days ->
        adapter.setItems((days as? List<*>).orEmpty().filterIsInstance<DayDrunkStatistics>().map { it.toDayRow() })
    }
}
