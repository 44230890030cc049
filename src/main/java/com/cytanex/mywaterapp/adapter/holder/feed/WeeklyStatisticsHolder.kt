/*
 * Draws the weekly intake card as an MPAndroidChart bar chart. The constructor sets styling once:
 * no touch or zoom, rounded bars, a left axis starting at zero, weekday labels at the bottom, and
 * no right axis or legend. Each bind2 loads the item's chartConfig into one reused BarDataSet,
 * swaps the axis formatters, replaces the target limit line, then redraws. Payloads carrying
 * updated values rebind through bindItem.
 */
package com.cytanex.mywaterapp.adapter.holder.feed

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry.WeeklyStatistics
import com.cytanex.mywaterapp.databinding.BarChartCardBinding
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.RoundedBarChartRenderer
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPxFloat
import com.cytanex.mywaterapp.other.extensions.getItemString

class WeeklyStatisticsHolder(itemView: View) : BaseViewHolder<WeeklyStatistics>(itemView) {

    private val vb: BarChartCardBinding by viewBinding(BarChartCardBinding::bind)

    /**
     * A single data set is reused by every bind; its values and value formatter are replaced each
     * time, and its label never shows because the legend is disabled.
     */
    private val barData = BarDataSet(emptyList(), FEED_LAST_7_DAYS_DRINKINGS).apply {
        color = 0xFF51B5EB.toInt()
        valueTypeface = ResourcesCompat.getFont(itemView.context, R.font.chart_font)
        valueTextColor = 0xFF40484C.toInt()
        valueTextSize = 9f
    }

    init {
        with(vb.chart) {
            setBackgroundColor(Color.TRANSPARENT)
            setDrawBorders(false)
            setDrawGridBackground(false)
            setDrawBarShadow(false)
            setTouchEnabled(false)
            setScaleEnabled(false)
            isDragEnabled = false
            setPinchZoom(false)
            isDoubleTapToZoomEnabled = false
            setHardwareAccelerationEnabled(true)
            description.isEnabled = false

            // The custom renderer draws bars with a 4dp corner radius.
            renderer = RoundedBarChartRenderer(this, animator, viewPortHandler).apply {
                radius = dpToPx(4)
            }

            axisLeft.apply {
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                setDrawLabels(true)
                setDrawGridLines(false)
                gridColor = 0x1f000000
                gridLineWidth = 1f
                typeface = ResourcesCompat.getFont(itemView.context, R.font.chart_font)
                textColor = 0xFF40484C.toInt()
                textSize = 10f
                // Asks for about three labels without forcing exactly three.
                setLabelCount(3, false)
                axisMinimum = 0f
            }

            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                setDrawAxisLine(false)
                typeface = ResourcesCompat.getFont(itemView.context, R.font.chart_font)
                textColor = 0xFF40484C.toInt()
                textSize = 10f
            }

            axisRight.isEnabled = false
            legend.isEnabled = false
        }
    }

    override fun bind2() {
        val config = item.chartConfig

        // Bar labels come from the config's prepared map rather than from the raw values.
        barData.setValueFormatter(BarLabelFormatter(config.formattedBarLabels))
        barData.values = config.entries

        with(vb.chart.axisLeft) {
            axisMaximum = config.leftAxisMaximum
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // The unit is read from preferences each time a label is drawn: unit 0 shows
                    // ml and any other value shows oz. The non-breaking space keeps the number and
                    // unit on one line.
                    val units = if (AppPreferences.getWaterPrefs().unit == 0) {
                        getItemString(R.string.unit_ml)
                    } else {
                        getItemString(R.string.unit_oz)
                    }
                    return "${DisplayUtils.formatDecimal(value, 1)}\u00A0$units"
                }
            }
        }
        // Each bar's x index picks its label from weekDaysNames, so the list order must match the
        // entries' x positions.
        vb.chart.xAxis.valueFormatter = IndexAxisValueFormatter(config.weekDaysNames)

        vb.chart.data = BarData(barData).apply {
            // Each bar takes 0.45 of its x slot, leaving the rest as the gap between days.
            barWidth = 0.45f
        }
        vb.chart.invalidate()

        with(vb.chart.axisLeft) {
            // Dropping the custom minimum set in init lets the chart compute the left axis minimum
            // from the data on later calculations.
            resetAxisMinimum()
            val limitLine = LimitLine(item.chartConfig.limitLineValue, getItemString(R.string.target_quantity)).apply {
                lineWidth = 2f
                enableDashedLine(dpToPxFloat(15), dpToPxFloat(5), 0f)
                labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
                typeface = ResourcesCompat.getFont(itemView.context, R.font.chart_font)
                textColor = 0xFF40484C.toInt()
                textSize = 12f
                lineColor = 0xFF1DCD78.toInt()
            }
            // Removing old lines first keeps rebinds from stacking target lines.
            removeAllLimitLines()
            addLimitLine(limitLine)
        }
        // This second redraw shows the new limit line.
        vb.chart.invalidate()
    }

    override fun bindPayload(payload: Bundle) {
        payload.getParcelable<WeeklyStatistics>(KEY_UPDATED_VALUES)?.let { bindItem(it) }
    }

    /**
     * Lookup uses exact Float equality, so labels must be keyed by the same values stored in the
     * entries.
     */
    private class BarLabelFormatter(private val formattedBarLabels: Map<Float, String>) : ValueFormatter() {

        // Values without a prepared label are shown as "NaN"
        override fun getFormattedValue(value: Float): String =
            formattedBarLabels[value] ?: "NaN"
    }

    companion object {
        /**
         * Payload key under which an updated WeeklyStatistics arrives.
         */
        const val KEY_UPDATED_VALUES = "key_updated_values"
        private const val FEED_LAST_7_DAYS_DRINKINGS = "feed_last_7_days_drinkings"
    }

}
