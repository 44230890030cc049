/*
 * Shows a body-weight screen with start, current, change and goal texts above a line chart, and
 * keeps the chart in one of three `ChartState`s: a locked preview, a month view or a year view.
 * Assigning `state` runs `applyState`. That method toggles the premium lock and the add button,
 * then either redraws from `WeightGraphicDataDelegate.graphicData` or draws the preview.
 * Navigation buttons, long press and tabs change the period only by assigning a new state. The
 * delegate's listener pushes fresh data into `refreshGraphics`. The companion object formats point
 * values to one decimal and builds the month or year `LineData`, linking in the nearest real
 * points from the neighbouring periods.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.Intent
import android.graphics.DashPathEffect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.data.entity.realm.Weight
import com.cytanex.mywaterapp.databinding.FragmentWeightBinding
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.NumberFormats
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.ViewsCreator
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.WeightGraphicDataDelegate
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPxFloat
import com.cytanex.mywaterapp.other.extensions.*
import com.cytanex.mywaterapp.other.DimensionsKt.floatDpToPixels
import com.cytanex.mywaterapp.service.sync.SyncDrinksService
import com.cytanex.mywaterapp.service.sync.UpdateService
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Months

class WeightFragment : BaseFragment(R.layout.fragment_weight) {

    /**
     * Realm instance from the fragment provider, passed to `WeightManager` and to the delegate
     * reload.
     */
    internal val realm by fragmentProvider()
    internal val vb by viewBinding(FragmentWeightBinding::bind)

    /**
     * Last list loaded by `updateWeightTexts`, in ascending order, so `first()` is the starting
     * weight and `last()` the latest one.
     */
    internal var weights: List<Weight> = emptyList()

    /**
     * The equality check is the only guard against redundant redraws, and the date-range states
     * are plain classes that compare by identity. So a new `MonthState` with the same year and
     * month still counts as a change and redraws. Only reassigning `LockedState` is skipped.
     */
    internal var state: ChartState = ChartState.LockedState
        set(value) {
            if (field == value) return
            field = value
            applyState(value)
        }

    /**
     * The lock overlay and the add button are always shown opposite to each other. A date-range
     * state redraws from the delegate's current data, and the locked state draws the preview
     * chart.
     */
    private fun applyState(state: ChartState) {
        vb.llPremiumLock.setVisibilityAnimated(state is ChartState.LockedState)
        vb.btnAddCurrentWeight.setVisibilityAnimated(state !is ChartState.LockedState)

        if (state is ChartState.DateRangeState) {
            refreshGraphics(WeightGraphicDataDelegate.graphicData)
        } else if (state == ChartState.LockedState) {
            loadChartData()
        }
    }


    /**
     * At most one limit line is kept on the left axis, because any earlier ones are removed first.
     * A goal of zero or below leaves the axis with no goal line at all.
     */
    private fun updateGoalLine(goal: Float) {
        if (goal <= 0) {
            vb.chart.axisLeft.removeAllLimitLines()
        } else {
            vb.chart.axisLeft.apply {
                removeAllLimitLines()
                addLimitLine(LimitLine(goal, getString(R.string.goal)).apply {
                    lineWidth = 2F
                    enableDashedLine(dpToPxFloat(15), dpToPxFloat(5), 0F)
                    labelPosition = LimitLine.LimitLabelPosition.RIGHT_BOTTOM
                    typeface = ResourcesCompat.getFont(requireContext(), R.font.medium)
                    textColor = -12564404
                    textSize = 12F
                    lineColor = -14824072
                })
            }
        }
    }


    /**
     * Wraps the entries in a single filled, bezier-smoothed data set. Circles, value labels and a
     * dashed highlight line are drawn in one colour scheme.
     */
    private fun createLineData(entries: List<Entry>): LineData {
        val set1 = LineDataSet(entries, "weights_data").apply {
            setDrawFilled(true)
            fillDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(-1722698261, -1509121)
            )
            setDrawCircles(true)
            circleRadius = 3F
            circleColor = -11422229
            setDrawCircleHole(false)
            setDrawIcons(false)
            color = -11422229
            lineWidth = 2F
            formLineDashEffect = DashPathEffect(floatArrayOf(dpToPxFloat(5), floatDpToPixels(2.5F)), 0F)
            formLineWidth = dpToPxFloat(1)
            formSize = dpToPxFloat(15)
            valueTextColor = -11422229
            valueTextSize = 12F
            valueTypeface = ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro_semibold)
            // The companion object is itself a `ValueFormatter`, so point labels use
            // `oneDecimalFormat`.
            valueFormatter = Companion
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            setDrawHorizontalHighlightIndicator(true)
            isHighlightEnabled = true
            enableDashedHighlightLine(dpToPxFloat(5), floatDpToPixels(2.5F), 0F)
            highlightLineWidth = 1F
            highLightColor = -1722698261
        }

        return LineData(set1)
    }

    /**
     * The texts are refreshed even without premium, but the chart is left untouched in that case.
     * The chart build runs in the view scope, so it does not outlive the view.
     */
    private fun refreshGraphics(data: WeightGraphicDataDelegate.GraphicData) {
        updateWeightTexts()
        if (!PremiumManager.isPremium()) return

        viewScope().launch {
            // The nav buttons are set before the data is built, so their visibility reflects the
            // state being drawn.
            updateNavButtons(this@WeightFragment)

            val lineData = buildChartData(this@WeightFragment, data)
            val chart = vb.chart
            chart.data = lineData
            chart.invalidate()
            chart.legend?.isEnabled = false
            // The goal line is re-added after the data is set, using the stored goal rather than a
            // value taken from the points.
            updateGoalLine(WeightManager.getGoal())
            vb.chart.invalidate()
        }
    }

    // Preview chart for the locked state, labelled by days
    private fun loadChartData() {
        // With no preview entries the chart keeps whatever it showed before.
        val entries = WeightGraphicDataDelegate.chartEntries
        if (entries.isEmpty()) return

        viewScope().launch {
            vb.btnToggleNext.hide()

            val lineData = createLineData(entries)

            val time = DateTime.now()
            // Number of days in the current month, for example 30 or 31. It is used as the right
            // edge of the x axis and as the count of day labels.
            val numberOfDays = time.dayOfMonth().maximumValue.toFloat()

            vb.todayValue.text = DateFormats.monthFormat
                .format(Date(time.millis))
                .capitalize(Locale.getDefault())

            val chart = vb.chart
            chart.axisLeft.apply {
                // The y range is padded 2 units around the points. For points between 78 and 80
                // the axis runs from 76 to 82.
                axisMaximum = entries.maxOf { it.y } + 2
                axisMinimum = entries.minOf { it.y } - 2
            }
            chart.xAxis.apply {
                // At most 6 x labels, fewer when the first point lies late in the month. In a
                // 31-day month a first point at x = 5 gives min(26, 6) = 6, and one at x = 28
                // gives 3.
                labelCount = numberOfDays.toInt().let {
                    val firstEntry = entries.firstOrNull()
                    val startingIndex = firstEntry?.x?.toInt() ?: 0
                    min(it - startingIndex, 6)
                }
                axisMaximum = numberOfDays
                axisMinimum = 1F
                valueFormatter = IndexAxisValueFormatter((1..numberOfDays.toInt()).map { it.toString() })
            }

            chart.data = lineData
            chart.invalidate()
            chart.legend.isEnabled = false

            // In the preview, the goal line sits 2.5 below the highest point rather than at the
            // stored goal. With a highest point of 80 it is drawn at 77.5.
            val origin = entries.maxOf { it.y } - 2.5F
            updateGoalLine(origin)
            vb.chart.invalidate()
        }
    }

    /**
     * Without premium this only opens the upgrade screen. With premium the dialog starts from the
     * most recent weight, and `SetGoalLambda` receives the result.
     */
    internal fun addWeight() {
        if (checkPremiumAccess()) {
            ViewsCreator.Weight.showWeightDialog(
                requireContext(),
                ViewsCreator.Weight.InputType.CurrentWeight,
                weights.last().weight,
                SetGoalLambda(this)
            )
        }
    }

    /**
     * Has a side effect as well as returning a flag: when premium is missing it launches
     * `FullVersionActivity` and returns false.
     */
    internal fun checkPremiumAccess(): Boolean {
        val isPremium = PremiumManager.isPremium()
        if (!isPremium) {
            requireContext().startActivityWithParams<FullVersionActivity>()
        }
        return isPremium
    }

    /**
     * Does nothing in the locked state. Otherwise it hides "previous" at the first period that has
     * data and hides "next" at the current period, so navigation stays between those bounds.
     */
    private fun updateNavButtons(fragment: WeightFragment) {
        fragment.state.let { current ->
            if (current is ChartState.DateRangeState) {
                val time = DateTime.now()
                val currYear = time.year
                val currMonth = time.monthOfYear
                val startYear = WeightGraphicDataDelegate.startYear
                val startMonth = WeightGraphicDataDelegate.startMonth

                val nextButton = fragment.vb.btnToggleNext

                if (current is ChartState.DateRangeState.YearState) {
                    val year = current.year
                    // In year mode, "previous" is hidden only in the delegate's start year.
                    fragment.vb.btnTogglePrev.setVisibilityAnimated(
                        year != startYear, false, true
                    )
                    nextButton.setVisibilityAnimated(
                        year != currYear, false, true
                    )
                } else if (current is ChartState.DateRangeState.MonthState) {
                    val year = current.year
                    val month = current.month

                    // In month mode, both year and month must match the start, or today, for the
                    // matching button to be hidden.
                    fragment.vb.btnTogglePrev.setVisibilityAnimated(
                        !(year == startYear && month == startMonth), false, true
                    )
                    nextButton.setVisibilityAnimated(
                        !(currYear == year && currMonth == month), false, true
                    )
                }
            }
        }
    }

    /**
     * `LockedState` is a singleton, while `YearState` and `MonthState` carry the period shown and
     * compare by identity.
     */
    internal sealed class ChartState {
        object LockedState : ChartState()
        sealed class DateRangeState : ChartState() {
            class YearState(val year: Int) : DateRangeState()
            class MonthState(val year: Int, val month: Int) : DateRangeState()
        }
    }

    /**
     * Keeps the base class's inflated view and only rearranges the divider on some screens.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        // Applies only below XHIGH density. The divider is detached from its parent and appended
        // as the last child of `contentFrame`.
        if (MWApplication.requireInstance().resources.displayMetrics.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            if (rootView != null) {
                // On lower-density screens the divider is moved into contentFrame
                val divider = rootView.findViewById<View>(R.id.divider)
                if (divider != null) {
                    (divider.parent as ViewGroup).removeView(divider)
                    val contentFrame = rootView.findViewById<ViewGroup>(R.id.contentFrame)
                    contentFrame.addView(divider)
                }
            }
        }

        return rootView
    }

    /**
     * Wires tabs, buttons and chart styling, then subscribes to graph data and picks the initial
     * state.
     */
    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        vb.root.applyInsetsMargin()

        vb.timeText.text = "${getString(R.string.goal)}:"

        vb.tabs.run {
            val tab1 = newTab().setText(R.string.month)
            val tab2 = newTab().setText(R.string.year)
            addTab(tab1)
            addTab(tab2)

            // select default tab — Month
            tab1.select()
            // The listener is added after the Month tab is selected, so that default selection
            // does not reach `WeightTabListener`.
            addOnTabSelectedListener(WeightTabListener(this@WeightFragment))
        }

        // Graphics
        vb.btnTogglePrev.setThrottledClickListener {
            // `shiftPeriod` accepts only -1 or 1. Any other step fails its `require`.
            shiftPeriod(this, -1)
        }
        vb.btnToggleNext.apply {
            setThrottledClickListener {
                shiftPeriod(this@WeightFragment, 1)
            }
            // A long press on "next" jumps back to the current period, and returning true consumes
            // the event.
            setOnLongClickListener { goToToday(this@WeightFragment); true }
        }
        vb.chart.apply {
            setBackgroundColor(0)
            setDrawBorders(false)
            setDrawGridBackground(false)
            setAutoScaleMinMaxEnabled(false)
            // enable touch gestures
            setTouchEnabled(true)
            // Drag, scale and zoom are all off, so the chart is fixed. Touch stays on so points
            // can still be highlighted.
            isDragEnabled = false
            setScaleEnabled(false)
            setPinchZoom(false)
            isDoubleTapToZoomEnabled = false
            setDrawMarkers(true)
            description = null
            setHardwareAccelerationEnabled(true)
            axisLeft.apply {
                setDrawZeroLine(false)
                setDrawGridLinesBehindData(false)
                setGridDashedLine(DashPathEffect(floatArrayOf(dpToPxFloat(5), dpToPxFloat(5)), 0F))
                gridColor = -4671304
                gridLineWidth = 1F
                xOffset = 8F
                typeface = ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro_semibold)
                textColor = -12564404
                textSize = 12F
            }
            xAxis.apply {
                setDrawGridLines(false)
                setDrawAxisLine(false)
                yOffset = 2F
                typeface = ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro_semibold)
                textColor = -12564404
                textSize = 12F
                axisMinimum = 1F
            }
            axisRight.isEnabled = false
        }

        // One shared handler routes the clicks. The add and try-premium buttons go through
        // `addWeight`, and the start and target cards only check premium access, which opens the
        // upgrade screen when needed.
        val throttlingClick: (View) -> Unit = { v ->
            when (v) {
                vb.btnAddCurrentWeight, vb.btnTryPremium -> addWeight()
                vb.tvWeightStartTitle, vb.tvWeightStartValue,
                vb.cvWeightTarget, vb.cvWeightDynamic -> checkPremiumAccess()
            }
        }

        arrayOf<View>(
            vb.tvWeightStartTitle, vb.tvWeightStartValue,
            vb.cvWeightTarget, vb.cvWeightDynamic,
            vb.btnTryPremium, vb.btnAddCurrentWeight
        ).forEach {
            it.setThrottledClickListener(throttlingClick)
        }

        // Graphics
        WeightGraphicDataDelegate.addListener(viewLifecycleOwner, ::refreshGraphics)
        // The texts are filled once here as well, since the delegate may not call back
        // immediately.
        updateWeightTexts()

        // For premium users, assigning a fresh `MonthState` for today differs from the initial
        // `LockedState`, so the setter draws the month chart.
        if (PremiumManager.isPremium()) {
            val time = DateTime(System.currentTimeMillis())
            val currentYear = time.year
            val currentMonth = time.monthOfYear
            state = ChartState.DateRangeState.MonthState(currentYear, currentMonth)
        } else {
            // `applyState` is called directly because `state` already holds `LockedState`, and the
            // setter would return before drawing the preview.
            applyState(ChartState.LockedState)
        }
    }

    /**
     * When the fragment is destroyed, each of the two sync services is started if it is not
     * already running.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Any `Throwable` from the checks or the starts is caught and dropped, so `onDestroy`
        // always completes.
        try {
            if (!isServiceRunning(SyncDrinksService::class.java))
                getAppContext().startService(Intent(getAppContext(), SyncDrinksService::class.java))
            if (!isServiceRunning(UpdateService::class.java))
                getAppContext().startService(Intent(getAppContext(), UpdateService::class.java))
        } catch (th: Throwable) {
        }
    }

    /**
     * Moves the shown period by one step and keeps the current granularity. The new state is
     * always a new object, so the chart redraws.
     */
    internal fun shiftPeriod(fragment: WeightFragment, i: Int) {
        require(i == -1 || i == 1) {
            "Only -1 or +1"
        }

        fragment.state.let { current ->
            if (current is ChartState.DateRangeState.MonthState) {
                val year = current.year
                var newMonth = current.month
                var newYear = year

                // Month arithmetic wraps across years. Month 1 of year Y stepped back becomes
                // month 12 of Y-1, and month 12 stepped forward becomes month 1 of Y+1.
                if (i == -1) {
                    // Backward
                    if (newMonth > 1) newMonth -= 1
                    else {
                        newMonth = 12
                        newYear -= 1
                    }
                } else {
                    // Forward
                    if (newMonth == 12) {
                        newMonth = 1
                        newYear += 1
                    } else {
                        newMonth += 1
                    }
                }
                fragment.state = ChartState.DateRangeState.MonthState(newYear, newMonth)
            } else if (current is ChartState.DateRangeState.YearState) {
                val year = current.year
                // Years need no wrapping. The nav buttons keep the year between the start year and
                // the current one.
                fragment.state = ChartState.DateRangeState.YearState(year + i)
            }
        }
    }

    /**
     * Handles a purchase made while the fragment was away. If the screen is still locked but
     * premium is now active, the delegate reloads its data and the first tab is selected again.
     * `state` itself is not assigned here.
     */
    override fun onResume() {
        super.onResume()
        if (this@WeightFragment.state is ChartState.LockedState) {
            if (PremiumManager.isPremium()) {
                WeightGraphicDataDelegate.reload(this@WeightFragment.realm, true)
                vb.tabs.selectTab(vb.tabs.getTabAt(0))
            } else {
                // Still locked without premium, so both period buttons are disabled.
                vb.btnTogglePrev.disable()
                vb.btnToggleNext.disable()
            }
        }
    }

    /**
     * Keeps month or year mode but resets it to the present. Nothing happens in the locked state.
     */
    internal fun goToToday(fragment: WeightFragment) {
        fragment.state.let { current ->
            if (current is ChartState.DateRangeState.MonthState) {
                val time = DateTime(System.currentTimeMillis())
                val currentYear = time.year
                val currentMonth = time.monthOfYear
                fragment.state = ChartState.DateRangeState.MonthState(currentYear, currentMonth)
            } else if (current is ChartState.DateRangeState.YearState) {
                val time = DateTime(System.currentTimeMillis())
                val currentYear = time.year
                fragment.state = ChartState.DateRangeState.YearState(currentYear)
            }
        }
    }

    /**
     * Reloads all weights on each call, so values added through the dialog show up at the next
     * refresh.
     */
    internal fun updateWeightTexts() {
        weights = WeightManager.getAllConvertedAsc(realm)

        // With no weights, the previous texts stay as they are.
        if (weights.isEmpty()) return

        // A unit preference of 1 selects pounds, and any other value shows kilograms.
        val unitTRes = if (AppPreferences.getWaterPrefs().unit == 1) R.string.lb else R.string.kg
        val unitResStr = getString(unitTRes)

        val initialWeight = weights.first().weight
        val currentWeight = weights.last().weight
        vb.tvWeightStartValue.text = "${NumberFormats.oneDecimalFormat.format(initialWeight)} $unitResStr"
        vb.tvWeightCurrentValue.apply {
            text = "${NumberFormats.oneDecimalFormat.format(currentWeight)} $unitResStr"
            // The current weight gets the first colour only when it is below the starting weight.
            // An equal or higher weight uses the second colour.
            setTextColorInt(if (currentWeight < initialWeight) -14824072 else -12564404)
        }
        // Current minus start. A start of 82.0 and a current weight of 79.5 give -2.5, shown with
        // one decimal and in the "loss" colour.
        val weightDifference = currentWeight - initialWeight

        vb.tvWeightDynamicValue.apply {
            text = "${NumberFormats.oneDecimalFormat.format(weightDifference)} $unitResStr"
            setTextColorInt(if (weightDifference < 0) -14824072 else -12564404)
        }

        // The goal is shown from `WeightManager` in the same unit label as the weights.
        vb.statusText.text = "${NumberFormats.oneDecimalFormat.format(WeightManager.getGoal())} $unitResStr"
    }


    // Also serves as the value formatter of the chart's data set
    private companion object : ValueFormatter() {

        /**
         * Used as the chart's value formatter. 79.46 is shown as `oneDecimalFormat` renders it to
         * one place.
         */
        override fun getFormattedValue(value: Float): String = NumberFormats.oneDecimalFormat.format(value)

        /**
         * Runs with the fragment as receiver, so `state` and `vb` are the fragment's. Besides
         * returning data it sets the header text and the axis bounds for the chosen period. Any
         * state other than month or year throws.
         */
        private fun buildChartData(
            fragment: WeightFragment, data: WeightGraphicDataDelegate.GraphicData,
        ): LineData = with(fragment) {
            val entries: List<Entry>
            when (val state = state) {
                is ChartState.DateRangeState.MonthState -> {
                    // === MONTH ==============================================
                    val currDt = DateTime(state.year, state.month, 1, 0, 0)
                    // Day count of the month being viewed, not of today's month.
                    val numberOfDays = currDt.dayOfMonth().maximumValue.toFloat()

                    val time = DateTime.now()
                    val currYear = time.year
                    val currMonth = time.monthOfYear
                    val thenYear = currDt.year
                    val thenMonth = currDt.monthOfYear

                    val vb = fragment.vb

                    // Шапка
                    vb.todayValue.text = StringBuilder().apply {
                        // Month
                        append(
                            DateFormats.monthFormat
                                .format(Date(currDt.millis))
                                .capitalize(Locale.getDefault())
                        )
                        // Year
                        if (currYear != thenYear) {
                            // The year is appended after a non-breaking space only when the viewed
                            // year is not the current one.
                            append("\u00A0")
                            append(thenYear)
                        }
                    }.toString()

                    // 1) Список raw-точек
                    val rawEntries = data.byMonth[currDt.year]!![currDt.monthOfYear]!!

                    // 2) Ищем prevEntry
                    val rawEntries2 = WeightGraphicDataDelegate.entries
                    // The month's first raw point is located in the delegate's flat list.
                    // `preceding` holds everything before it, and the latest non-virtual point
                    // among those becomes the point that links in from the left.
                    val idx = rawEntries2.indexOf(rawEntries.first())
                    val preceding = rawEntries2.subList(0, idx)
                    val prevEntry = preceding.lastOrNull { !it.virtual }
                    val firstEntry = rawEntries.firstOrNull()
                    // Places the earlier point on this month's day scale, where day 0 is the last
                    // day of the previous month. For a point on day 28 of a 30-day month and a
                    // first point on day 3, `daysBetween` is 5, 5 - 3 = 2, and the point is drawn
                    // at x = -2.
                    val daysBeforeFirst = if (prevEntry != null && firstEntry != null) {
                        val prevDt = DateTime(prevEntry.year, prevEntry.month, prevEntry.day.toInt(), 0, 0)
                        val firstDt = DateTime(firstEntry.year, firstEntry.month, firstEntry.day.toInt(), 0, 0)
                        Days.daysBetween(prevDt, firstDt).days - firstEntry.day.toInt()
                    } else null

                    // 3) Ищем nextEntry
                    val nextEntry = if (currYear == thenYear && currMonth == thenMonth) {
                        null
                    } else {
                        // Only for past months. The first non-virtual point after the month's last
                        // raw point links the line out to the right. For the current month there
                        // is nothing later, so none is added.
                        val follows = rawEntries2.subList(rawEntries2.indexOf(rawEntries.last()) + 1, rawEntries2.size)
                        follows.firstOrNull { !it.virtual }
                    }
                    val lastEntry = rawEntries.lastOrNull()
                    // Puts the later point past the month's end. With the last point on day 25 of
                    // a 31-day month and the next on day 4 of the following month, `daysBetween`
                    // is 10, 10 + 25 = 35, and 35 = 31 + 4.
                    val daysAfterLast = if (nextEntry != null && lastEntry != null) {
                        val nextDt = DateTime(nextEntry.year, nextEntry.month, nextEntry.day.toInt(), 0, 0)
                        val lastDt = DateTime(lastEntry.year, lastEntry.month, lastEntry.day.toInt(), 0, 0)
                        Days.daysBetween(lastDt, nextDt).days + lastEntry.day.toInt()
                    } else null

                    // 4) Собираем точки по X
                    entries = buildList<Entry> {
                        // leading extra
                        if (daysBeforeFirst != null) {
                            // The leading point lies left of `axisMinimum` 1, so only the line
                            // segment entering the chart is visible.
                            add(Entry(-1f * daysBeforeFirst, prevEntry!!.value))
                        }
                        // основной интервал
                        rawEntries.forEach { e ->
                            if (!e.virtual) add(Entry(e.day, e.value))
                        }
                        // trailing extra
                        if (daysAfterLast != null) {
                            // The trailing point lies beyond `axisMaximum`, so the line leaves the
                            // right edge toward it.
                            add(Entry(daysAfterLast.toFloat(), nextEntry!!.value))
                        }
                    }

                    // 5) Границы Y и оси
                    val (highestY, lowestY) = entries.maxOf { it.y } to entries.minOf { it.y }

                    vb.chart.apply {
                        axisLeft.apply {
                            // The y range covers both the points and the goal, with 3 units of
                            // padding. For points from 78 to 80 and a goal of 75, the axis runs
                            // from 72 to 83.
                            axisMaximum = max(highestY, WeightManager.getGoal()) + 3F
                            axisMinimum = min(lowestY, WeightManager.getGoal()) - 3F
                        }
                        xAxis.apply {
                            // Same label rule as the preview, but the first point may now be the
                            // negative link point. For x = -2 in a 30-day month this gives min(32,
                            // 6) = 6.
                            labelCount = numberOfDays.toInt().let {
                                val firstPoint = entries.firstOrNull()
                                val startingIndex = firstPoint?.x?.toInt() ?: 0
                                min(it - startingIndex, 6)
                            }
                            axisMaximum = numberOfDays
                            axisMinimum = 1F

                            valueFormatter = IndexAxisValueFormatter((1..numberOfDays.toInt()).map { it.toString() })

                        }
                    }
                }

                is ChartState.DateRangeState.YearState -> {
                    // === YEAR ===============================================
                    val currYear = DateTime.now().year
                    val thisYear = state.year

                    vb.todayValue.text = "$thisYear"

                    // Per-month points of the viewed year, read through `values` in map order.
                    val rawEntries = data.byYear[thisYear]!!

                    // 1) last point of thisYear-1
                    val prevYearEntries = data.byYear[thisYear - 1]
                    // The previous year's last non-virtual month, if that year has data, becomes
                    // the left link point.
                    val prevEntry = prevYearEntries?.values?.lastOrNull { !it.virtual }
                    val firstEntry = rawEntries.values.firstOrNull()
                    // Same idea on a month scale, where month 0 is December of the previous year.
                    // For previous month 11 and first month 2, `monthsBetween` is 3, 3 - 2 = 1,
                    // and the point goes to x = -1.
                    val monthsBeforeFirst = if (prevEntry != null && firstEntry != null) {
                        val prevDtYear = DateTime(prevEntry.year, prevEntry.month, 1, 0, 0)
                        val firstDtYear = DateTime(firstEntry.year, firstEntry.month, 1, 0, 0)
                        Months.monthsBetween(prevDtYear, firstDtYear).months - firstEntry.month
                    } else null

                    // 2) first point of thisYear+1
                    val nextEntry = if (currYear == thisYear) {
                        null
                    } else {
                        // Only for past years: the first non-virtual month of the following year.
                        val nextYearEntries = data.byYear[thisYear + 1]
                        nextYearEntries?.values?.firstOrNull { !it.virtual }
                    }
                    val lastEntry = rawEntries.values.lastOrNull()
                    // For last month 10 and next month 3 of the following year, `monthsBetween` is
                    // 5, 5 + 10 = 15, which is month 3 placed after 12.
                    val monthsAfterLast = if (nextEntry != null && lastEntry != null) {
                        val nextDtYear = DateTime(nextEntry.year, nextEntry.month, 1, 0, 0)
                        val lastDtYear = DateTime(lastEntry.year, lastEntry.month, 1, 0, 0)
                        Months.monthsBetween(lastDtYear, nextDtYear).months + lastEntry.month
                    } else null

                    // 3) сцепка (Float x = month.toFloat())
                    entries = buildList<Entry> {
                        if (monthsBeforeFirst != null) {
                            // The month number becomes x directly, so in-year points fall between
                            // 1 and 12.
                            add(Entry(-1f * monthsBeforeFirst, prevEntry!!.value))
                        }
                        rawEntries.values.forEach { m ->
                            if (!m.virtual) add(Entry(m.month.toFloat(), m.value))
                        }
                        if (monthsAfterLast != null) {
                            add(Entry(monthsAfterLast.toFloat(), nextEntry!!.value))
                        }
                    }

                    // A year with no drawable points returns empty data and leaves the axis bounds
                    // and labels from the previous draw untouched.
                    if (entries.isEmpty()) {
                        return LineData()
                    }

                    // 4) границы осей
                    val (highestY, lowestY) = entries.maxOf { it.y } to entries.minOf { it.y }

                    vb.chart.apply {
                        axisLeft.apply {
                            axisMaximum = max(highestY, WeightManager.getGoal()) + 3F
                            axisMinimum = min(lowestY, WeightManager.getGoal()) - 3F
                        }
                        xAxis.apply {
                            // The x axis is fixed to months 1 to 12, with labels supplied by the
                            // delegate.
                            valueFormatter = IndexAxisValueFormatter(WeightGraphicDataDelegate.labels)
                            axisMaximum = 12f
                            axisMinimum = 1F
                        }
                    }
                }

                else -> throw IllegalStateException("Unknown state: $state")
            }
            // Both branches end here, and the entries get the shared data-set styling.
            return createLineData(entries)
        }
    }
}
