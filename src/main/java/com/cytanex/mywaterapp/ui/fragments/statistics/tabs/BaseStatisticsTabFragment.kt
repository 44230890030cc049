package com.cytanex.mywaterapp.ui.fragments.statistics.tabs

import android.os.Bundle
import android.view.View
import com.cytanex.mywaterapp.ui.fragments.statistics.BaseStatisticsListFragment
import baseadapter.StatisticsAdapter
import kotlinx.coroutines.launch

abstract class BaseStatisticsTabFragment<Adapter : StatisticsAdapter> : BaseStatisticsListFragment<Adapter>() {

    var tabState: StatisticsTabState? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the base list setup is done first. Subclasses call super before
        // launching their own collectors, so this one always starts first.
        viewScope().launch { collectTabStatistics() }
    }

}
