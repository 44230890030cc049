/*
 * Shows one month's per-day statistics as a list and opens a single-day screen when a row is
 * tapped. Intent extras supply the month name, month, year and list position, and initViews relies
 * on the name already being read for the toolbar title. Each resume reloads the list through
 * MonthStatsLoader, and a tapped row's date is forwarded along with this screen's position.
 */
package com.cytanex.mywaterapp.ui.statistics

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.DayDrunkStatisticsDelegate
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.extensions.launchInMainImmediateScope
import com.cytanex.mywaterapp.other.extensions.withMainContext
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import java.util.Date

class MonthDaysStatisticsActivity : BaseActivity() {

    /**
     * Lazy, because the views don't exist yet when the activity object is constructed.
     */
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.rvMonthDays) }
    private val adapter: DayDrunkStatisticsDelegate = DayDrunkStatisticsDelegate(true)

    private var monthName = ""
    internal var month = 0
    internal var year = 0
    private var position = 0

    override fun initViews() {
        initToolbar(monthName)
        setupRecycle()
        adapter.setOnItemClickListener(this::onClick)
    }

    override fun readIntentExtras() {
        // The !! throws if the month name extra is absent.
        monthName = intent.getStringExtra("monthName")!!
        month = intent.getIntExtra("month", 0)
        year = intent.getIntExtra("year", 0)
        position = intent.getIntExtra("position", -1)

        // A missing year or position keeps its default of 0 or -1, so the screen closes.
        if (year == 0 || position < 0) {
            finish()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_month_days_statistics
    }

    /**
     * Reloading on every resume keeps the list current after coming back from the day screen.
     */
    override fun onResume() {
        super.onResume()

        launchInMainImmediateScope() {
            val data = withMainContext {
                MonthStatsLoader(this@MonthDaysStatisticsActivity).load()
            }
            adapter.setItems(data)
        }
    }

    private fun setupRecycle() {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
            DisplayUtils.createDividerDecoration(
                this,
                R.drawable.line_divider_little_rounds,
                left = 0,
                startIndex = 0
            )
        )
        recyclerView.adapter = adapter
    }

    /**
     * The parameter shadows the field: it indexes the adapter items, while monthPosition sends the
     * field.
     */
    private fun onClick(position: Int) {
        val intent = Intent(
            this,
            OneDayStatActivity::class.java
        ).apply {
            // Each item is cast to DayDrunkStatistics (throwing otherwise), and its date is sent
            // both formatted and as a Date.
            putExtra(
                "DATE",
                DateFormats.dateFormat.format(Date((adapter.getItems()[position] as DayDrunkStatistics).date))
            )
            putExtra("tmpDate", Date((adapter.getItems()[position] as DayDrunkStatistics).date))
            putExtra("monthPosition", this@MonthDaysStatisticsActivity.position)
        }

        startActivity(intent)
    }
}
