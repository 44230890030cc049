package com.cytanex.mywaterapp.ui.fragments.statistics.tabs

import android.os.Bundle
import android.view.View
import statisticsadapters.GeneralAdapter
import kotlinx.coroutines.launch

class GeneralStatisticsFragment : BaseStatisticsTabFragment<GeneralAdapter>() {

    override val adapter = GeneralAdapter()

    // Builds on the list's own RecyclerView instead of the parent's view
    override fun createView(): View = recyclerView().apply {
        // The scroll listener is built from the list's own layoutManager.
        addOnScrollListener(scrollListener(layoutManager))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.apply {
            setListener(listener())
            // Each click slot gets its own periodListener, told apart by the index 0 or 1.
            onFirstClick = periodListener(0)
            onSecondClick = periodListener(1)
        }
        viewScope().launch { collectGeneral() }
    }

}
