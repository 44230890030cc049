/*
 * Lists the per-day drink statistics held in DayStatisticsCache and keeps them in step through
 * EventBus. Every onResume asks the cache to load. The dayStatisticsLoaded event then swaps the
 * spinner for the list and copies the cache into the adapter, and dayStatisticsChanged events
 * patch single rows in place. Observers are added in initViews and removed in onDestroy. Tapping a
 * row opens OneDayStatActivity for that day.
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
import com.cytanex.mywaterapp.adapter.DayDrunkStatisticsDelegate
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.repository.DayStatisticsCache
import com.cytanex.mywaterapp.ui.base.deprecated.BaseFragment
import java.util.Date

class StatisticsFragment : BaseFragment(), EventBus.Subscriber {

    private val progressBar: ProgressBar by lazy { findViewById(R.id.progressBar) as ProgressBar }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) as RecyclerView }
    private val adapter = DayDrunkStatisticsDelegate(false)

    override fun getLayoutId() = R.layout.fragment_statistics

    override fun initViews() {
        EventBus.addObserver(this, EventBus.dayStatisticsLoaded)
        EventBus.addObserver(this, EventBus.dayStatisticsChanged)

        progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(
                MWApplication.requireInstance(),
                R.color.colorPrimary
            ), PorterDuff.Mode.SRC_ATOP
        )
        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(DisplayUtils.createDividerDecoration(activity!!, R.drawable.divider, 0, 0))
        }
        // The list stays hidden behind the spinner until the first dayStatisticsLoaded event.
        recyclerView.hide()
        progressBar.show()
    }

    override fun setListeners() {
        recyclerView.adapter = adapter
        // The day is read from DayStatisticsCache by the adapter position, so the adapter's order
        // must match the cache's order; if getDay returns null for that position, the !! throws.
        // The position is also passed on as dayPosition.
        adapter.setOnItemClickListener { position ->
            position as Int
            val intent = Intent(activity, OneDayStatActivity::class.java)
            intent.putExtra("DATE", DateFormats.dateFormat.format(Date(DayStatisticsCache.getDay(position)!!.date)))
            intent.putExtra("tmpDate", Date(DayStatisticsCache.getDay(position)!!.date))
            intent.putExtra("dayPosition", position)
            startActivity(intent)
        }
    }

    // pair: (action, (item position, amount))
    private fun onChangeStatistics(pair: Pair<*, *>) {
        // Example: ("delete_total_drunk", (2, 250f)) calls addTotalDrunk(-250f) on item 2 and then
        // refreshes row 2. An unknown action leaves the item unchanged but still refreshes its
        // row, and a first element that is not a String throws.
        when (pair.first as String) {
            "add_total_drunk" -> {
                (adapter.getItems()[(pair.second as Pair<*, *>).first as Int] as DayDrunkStatistics)
                    .addTotalDrunk((pair.second as Pair<*, *>).second as Float)
            }

            "delete_total_drunk" -> {
                (adapter.getItems()[(pair.second as Pair<*, *>).first as Int] as DayDrunkStatistics)
                    .addTotalDrunk((pair.second as Pair<*, *>).second as Float * -1)
            }

            "add_water_need" -> {
                (adapter.getItems()[(pair.second as Pair<*, *>).first as Int] as DayDrunkStatistics)
                    .addWaterNeed((pair.second as Pair<*, *>).second as Float)
            }

            "delete_water_need" -> {
                (adapter.getItems()[(pair.second as Pair<*, *>).first as Int] as DayDrunkStatistics)
                    .addWaterNeed((pair.second as Pair<*, *>).second as Float)
            }
        }
        // Redraws only the changed row rather than the whole list.
        adapter.notifyItemChanged((pair.second as Pair<*, *>).first as Int)
    }

    override fun onEvent(id: Int, vararg args: Any) {
        when (id) {
            EventBus.dayStatisticsLoaded -> {
                progressBar.hide()
                recyclerView.show()
                // A null cache leaves the adapter's items unchanged, though the list is still
                // shown.
                DayStatisticsCache.dayStatistics?.let {
                    adapter.setItems(it.toMutableList())
                }
            }

            // Ids other than these two are ignored.
            EventBus.dayStatisticsChanged -> onChangeStatistics(args[0] as Pair<*, *>)
        }
    }

    override fun onResume() {
        super.onResume()

        // This call returns nothing; the adapter is filled only in the dayStatisticsLoaded branch
        // of onEvent.
        DayStatisticsCache.loadDayStatistics()
    }

    override fun onDestroy() {
        // Removes the two observers added in initViews before super.onDestroy runs.
        EventBus.removeObserver(this, EventBus.dayStatisticsLoaded)
        EventBus.removeObserver(this, EventBus.dayStatisticsChanged)
        super.onDestroy()
    }
}
