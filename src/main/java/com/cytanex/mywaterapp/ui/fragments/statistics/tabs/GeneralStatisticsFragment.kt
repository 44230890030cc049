/*
 * Overview tab. It lists the general statistics as day rows between two period titles. Tapping a
 * title selects that period in the view model and asks the parent host to switch to the drinks
 * tab. Scrolling down to the last row asks the view model to refresh.
 */
package com.cytanex.mywaterapp.ui.fragments.statistics.tabs

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.adapter.GeneralAdapter
import com.cytanex.mywaterapp.adapter.entries.StatisticsEntry
import com.cytanex.mywaterapp.adapter.toDayRow
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics
import kotlinx.coroutines.launch

class GeneralStatisticsFragment : BaseStatisticsTabFragment<GeneralAdapter>() {

    override val adapter = GeneralAdapter()

    // Builds on the list's own RecyclerView instead of the parent's view
    override fun createView(): View = createList().apply {
        // The layout manager is captured when the view is created, so later changes to it are not
        // seen by the listener.
        addOnScrollListener(scrollListener(layoutManager))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.apply {
            // Day rows open their day, and the two title taps map to indexes 0 and 1 of periods.
            setListener(listener())
            onFirstClick = periodListener(0)
            onSecondClick = periodListener(1)
        }
        viewScope().launch { collectGeneral() }
    }

    /**
     * The order must match the indexes used by periodTitle and periodListener: 0 is the seven-day
     * period and 1 is the 30-day period.
     */
    private val periods = listOf(StatisticsEntry.Drinks.Period.Default.Last7Days, StatisticsEntry.Drinks.Period.Default.Last30Days)

    /**
     * The last seven days under their title, then the 30-day title; a title opens its period's
     * drinks.
     */
    private suspend fun collectGeneral(): Unit = statisticsViewModel.getGeneralStatistics().collect { days ->
        val week = (days as? List<*>).orEmpty().filterIsInstance<DayDrunkStatistics>().map { it.toDayRow() }
        // With seven days, the list holds 9 items: the title at 0, the days at 1 to 7, and the
        // second title at 8.
        adapter.setItems(listOf(periodTitle(0)) + week + periodTitle(1))
    }

    /**
     * The tag carries the index as text, so "0" or "1".
     */
    private fun periodTitle(index: Int) = StatisticsEntry.Title("", getString(periods[index].titleId), tag = index.toString())

    /**
     * If the parent is not a StatisticsTabsHost, only the period changes and the tab stays where
     * it is.
     */
    private fun periodListener(index: Int): () -> Unit = {
        statisticsViewModel.selectPeriod(periods[index])
        (parentFragment as? StatisticsTabsHost)?.selectDrinksTab()
    }

    /**
     * Scrolling down to the last row refreshes the general statistics.
     */
    private fun scrollListener(layoutManager: RecyclerView.LayoutManager?) = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Fires only when scrolling down and the last item is fully visible. With 9 items,
            // that is position 8. Every scroll event that meets this calls refresh again. With a
            // layout manager that is not linear, the null never equals the index, so nothing
            // happens.
            if (dy > 0 && (layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1)
                statisticsViewModel.refreshGeneralStatistics()
        }
    }

}
