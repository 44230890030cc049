/*
 * Shows every day of all-time statistics as a calendar list over a gradient background, with a
 * toolbar overlaid at the top. The list is built by the base class and kept in sync with the
 * shared statistics model's days. Tapping a day hands that day to the same model, which is scoped
 * to the activity.
 */
package com.cytanex.mywaterapp.ui.fragments.statistics

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.CalendarAdapter
import com.cytanex.mywaterapp.other.extensions.applyInsetsPadding
import com.cytanex.mywaterapp.view.WaterToolbar
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class AllTimeStatisticsCalendarFragment : BaseStatisticsListFragment<CalendarAdapter>() {

    override val adapter = CalendarAdapter()

    override fun createView(): View = FrameLayout(requireContext()).apply {
        setBackgroundResource(R.drawable.feed_premium_promo_background_gradient)
        // Reverse layout puts position 0 at the bottom, so the base class's scroll to position 0
        // after layout opens the list at its bottom end.
        val list = createList().also {
            (it.layoutManager as LinearLayoutManager).reverseLayout = true
            // The list is added before the toolbar so the toolbar draws above it.
            addView(it, ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT))
            it.applyInsetsPadding()
        }
        WaterToolbar(context).apply {
            onNavigationClick { dismiss() }
            // Keeps the list below the toolbar
            doOnHeightChanged { height -> list.updatePadding(top = height) }
        }.also {
            addView(it, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the model is shared with the activity, a selection made here is visible to other
        // fragments using it.
        adapter.onDayClick = { day -> statisticsViewModel.selectDay(day) }
        viewScope().launch {
            // Each new all-time value replaces the adapter's items with its day list.
            statisticsViewModel.allTimeStatistics
                .map { it.days }
                .collect { adapter.setItems(it) }
        }
    }
}
