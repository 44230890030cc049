/*
 * Shows per-day statistics for a single month, where the month comes from a fragment argument that
 * is parsed lazily into a LocalDate. That date both builds the toolbar title and selects which
 * days are loaded. createView stacks a toolbar above the list provided by the base class.
 * onViewCreated then streams the month's days from the shared statistics view model into the
 * adapter.
 */
package com.cytanex.mywaterapp.ui.fragments.statistics

import com.cytanex.mywaterapp.adapter.TimeSeriesAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.applyInsetsPadding
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.getColor
import com.cytanex.mywaterapp.view.WaterToolbar
import java.time.LocalDate
import kotlinx.coroutines.launch
import com.cytanex.mywaterapp.other.extensions.toMonthName

class OneMonthStatisticsFragment() : BaseStatisticsListFragment<TimeSeriesAdapter>() {

    private val statistics = TimeSeriesAdapter()

    /**
     * Raw argument text, which must be in the ISO form that LocalDate.parse accepts, because date
     * is derived from it on first access.
     */
    private val dateString: String by argument(".date", null)

    /**
     * Parsed once on first read, so a malformed argument fails with a parse exception only when
     * the title or the data load first needs the date.
     */
    private val date: LocalDate by lazyNone { LocalDate.parse(dateString) }

    /**
     * For a date in the current year the title is the month name alone; for any other year the
     * year is appended, so the same month reads differently depending on when it is viewed.
     */
    private val title: String by lazyNone {
        buildString {
            append(date.toMonthName(true))
            val today = LocalDate.now()
            if (date.year != today.year) {
                // non-breaking space keeps month and year on one line
                append('\u00a0')
                append(date.year.toString())
            }
        }
    }

    /**
     * The list gets height 0 with weight 1, so it fills whatever vertical space the wrap-content
     * toolbar leaves.
     */
    override fun createView(): View = LinearLayout(requireContext())
        .apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(getColor(R.color.dark))
            WaterToolbar(context)
                .also {
                    it.configure {
                        toolbarTitle = this@OneMonthStatisticsFragment.title
                    }
                    addView(it, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT))
                }
            val recyclerView = createList()
            recyclerView.applyInsetsPadding()
            addView(recyclerView, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each list of days the flow emits is passed to setItems on the same adapter instance that
        // the adapter property exposes.
        viewScope().launch {
            statisticsViewModel.monthDays(date)
                .collect { days ->
                    statistics.setItems(days)
                }
        }
    }

    override val adapter: TimeSeriesAdapter get() = statistics
}
