/*
 * Shows per-month drinking statistics in a list and keeps it in step with MonthStatisticsCache
 * through EventBus. onResume asks the cache to load its months, and the list is filled only when a
 * monthStatsLoaded event arrives: the spinner is hidden, the list shown, and the adapter gets a
 * copied list of the cache's months. A monthStatsChanged event names a change and a list position,
 * patches that one item's amounts in place and redraws its row. Tapping a row opens
 * MonthDaysStatisticsActivity for the month at the same position in the cache.
 */
package com.cytanex.mywaterapp.ui.statistics

import android.content.Intent
import android.graphics.PorterDuff
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.MonthStatisticsAdapter
import com.cytanex.mywaterapp.data.entity.MonthDrunkStatistics
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.other.EventBus.Subscriber
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.repository.MonthStatisticsCache
import com.cytanex.mywaterapp.ui.base.deprecated.BaseFragment

/**
 * Observers are added in initViews and removed in onDestroy; every added event code needs a
 * matching removal.
 */
class MonthStatsFragment : BaseFragment(), Subscriber {

    /**
     * Looked up lazily because the view exists only after the layout is inflated; reading either
     * property earlier makes requireView throw.
     */
    private val recyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.recyclerView) }
    private val progressBar by lazy { requireView().findViewById<ProgressBar>(R.id.progressBar) }

    private val adapter = MonthStatisticsAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_month_stats

    override fun initViews() {
        EventBus.addObserver(this, EventBus.monthStatsLoaded)
        EventBus.addObserver(this, EventBus.monthStatsChanged)

        // Tints the indeterminate spinner with the accent colour, resolved through the application
        // instance rather than the fragment's context.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MWApplication.requireInstance(),
                R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        // activity!! throws if the fragment is not attached to an activity when initViews runs.
        recyclerView.addItemDecoration(DisplayUtils.createDividerDecoration(activity!!,
                R.drawable.list_divider_item, 0, 0))
    }

    override fun setListeners() {
        recyclerView.adapter = adapter
        // The clicked position indexes MonthStatisticsCache directly, so the adapter's order must
        // match the cache's; when getMonth gives null, nothing opens.
        adapter.setOnItemClickListener { position ->
            val month = MonthStatisticsCache.getMonth(position)
            if (month != null) {
                val monthIndex = month.month
                val year = month.getYear()
                val name = month.name
                val intent = Intent(activity, MonthDaysStatisticsActivity::class.java)
                // The detail screen receives the position, month name, month index and year under
                // these string keys.
                intent.putExtra("position", position)
                intent.putExtra("monthName", name)
                intent.putExtra("month", monthIndex)
                intent.putExtra("year", year)
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back from the detail screen refreshes the list.
        MonthStatisticsCache.loadMonths()
    }

    override fun onEvent(eventCode: Int, vararg args: Any) {
        if (eventCode == EventBus.monthStatsLoaded) {
            progressBar.hide()
            recyclerView.show()
            adapter.setItems(MonthStatisticsCache.getMonths().toList())
        } else if (eventCode == EventBus.monthStatsChanged) {
            // args[0] must be Pair(action name, Pair(position, amount)); any other shape throws a
            // ClassCastException. Example: ("add_total_drunk", (2, 250)) adds 250 to item 2's
            // drunk amount, and row 2 is redrawn.
            val event = args[0] as Pair<*, *>
            val change = event.second as Pair<*, *>
            val position = (change.first as Number).toInt()
            // "delete_total_drunk" negates the amount, so 250 becomes -250; an unknown action name
            // changes no item, but the row is still redrawn.
            when (event.first as String) {
                "add_total_drunk" -> (adapter.getItems()[position] as MonthDrunkStatistics)
                        .addWaterDrinked((change.second as Number).toFloat())
                "delete_water_need" -> (adapter.getItems()[position] as MonthDrunkStatistics)
                        .addWaterNeed((change.second as Number).toFloat())
                "delete_total_drunk" -> (adapter.getItems()[position] as MonthDrunkStatistics)
                        .addWaterDrinked((change.second as Number).toFloat() * -1)
                "add_water_need" -> (adapter.getItems()[position] as MonthDrunkStatistics)
                        .addWaterNeed((change.second as Number).toFloat())
            }
            adapter.notifyItemChanged(position)
        }
    }

    override fun onDestroy() {
        // Removes exactly the two codes added in initViews, before the base class tears down.
        EventBus.removeObserver(this, EventBus.monthStatsLoaded)
        EventBus.removeObserver(this, EventBus.monthStatsChanged)
        super.onDestroy()
    }
}
