package com.cytanex.mywaterapp.ui.fragments.statistics.tabs

import android.os.Bundle
import android.view.View
import statisticsadapters.TimeSeriesAdapter
import kotlinx.coroutines.launch

class MonthsStatisticsFragment : BaseStatisticsTabFragment<TimeSeriesAdapter>() {

    override val adapter = TimeSeriesAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setListener(listener())
        // The listener is set before collection is launched, so the adapter is wired before the
        // months collector starts.
        viewScope().launch { collectMonths() }
    }

}
