package com.cytanex.mywaterapp.ui.fragments.statistics.tabs

import android.os.Bundle
import android.view.View
import statisticsadapters.TimeSeriesAdapter
import kotlinx.coroutines.launch

class DaysStatisticsFragment : BaseStatisticsTabFragment<TimeSeriesAdapter>() {

    override val adapter = TimeSeriesAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set before collection is launched, so the adapter is wired before the
        // days collector starts.
        adapter.setListener(listener())
        viewScope().launch { collectDays() }
    }
}
