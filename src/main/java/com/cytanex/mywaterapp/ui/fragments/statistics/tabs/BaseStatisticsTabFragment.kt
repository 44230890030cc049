/*
 * Shared base for the statistics tabs. Once the view exists, it keeps tabState in step with
 * premium status for as long as the view scope runs. It also supplies a tap handler that turns a
 * day row into a launch of OneDayStatActivity. Each tab subclass calls super.onViewCreated first,
 * so the premium collector starts before the subclass starts its own.
 */
package com.cytanex.mywaterapp.ui.fragments.statistics.tabs

import android.os.Bundle
import android.view.View
import com.cytanex.mywaterapp.adapter.entries.StatisticsEntry
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.ui.fragments.statistics.BaseStatisticsListFragment
import com.cytanex.mywaterapp.ui.statistics.OneDayStatActivity
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import com.cytanex.mywaterapp.adapter.StatisticsAdapter
import kotlinx.coroutines.launch

abstract class BaseStatisticsTabFragment<Adapter : StatisticsAdapter> : BaseStatisticsListFragment<Adapter>() {

    /**
     * Stays null until the coroutine started in onViewCreated first runs.
     */
    var tabState: StatisticsTabState? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewScope().launch { collectTabStatistics() }
    }

    /**
     * Keeps tabState with premium: a free user's tab waits for premium.
     */
    private suspend fun collectTabStatistics() {
        // Reads the current status first, so the tab has a state even before premiumFlow emits.
        tabState = if (PremiumManager.isPremium()) StatisticsTabState.Open else StatisticsTabState.NeedPremium
        // collect suspends here for the life of the view scope, and each emission sets the state
        // again.
        PremiumManager.premiumFlow.collect { tabState = if (it) StatisticsTabState.Open else StatisticsTabState.NeedPremium }
    }

    /**
     * A tapped day opens its drinks, as the feed opens today's.
     */
    protected fun listener(): (StatisticsEntry) -> Unit = { entry ->
        if (entry is StatisticsEntry.Row.Day) {
            // The date string goes through LocalDate.parse, so it must be in ISO year-month-day
            // form or parsing throws. It becomes a Date at midnight in the device's zone.
            val day = Date.from(LocalDate.parse(entry.date).atStartOfDay(ZoneId.systemDefault()).toInstant())
            // Both the original string and the derived Date are passed, under separate keys.
            startActivityWithParams(requireContext(), OneDayStatActivity::class.java, "DATE" to entry.date, "tmpDate" to day)
        }
    }

}
