/*
 * Draws a static donut chart of how much of each water type was drunk, with the total volume in
 * the centre in the user's chosen unit. The total and the per-type list come from the constructor.
 * All drawing happens in reset, while bindViews does nothing.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.data.container.WaterDrunkContainer
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.extensions.getColor

class WaterDrunkPieHolder(itemView: View,
                          private val totalVolume: Float,
                          private val waterDrunks: List<WaterDrunkContainer.WaterDrunk>)
    : BaseViewHolder<Any>(itemView) {

    private val pieChart by lazy { itemView.findViewById<PieChart>(R.id.chart_drunk) }

    override fun bindViews() {
    }

    override fun reset() {
        val amountDesc: Float
        val labelUnit: String
        // Unit 1 selects the ounce label and divides totalVolume by 29.57353. Any other value
        // divides by 1000 for litres, so 1500 becomes 1.5 before formatting.
        if (AppPreferences.getWaterPrefs().unit == 1) {
            labelUnit = getString(R.string.unit_oz)
            amountDesc = totalVolume / 29.57353f
        } else {
            amountDesc = totalVolume / 1000
            labelUnit = getString(R.string.unit_litre)
        }
        pieChart.apply {
            setTouchEnabled(false)
            setDragDecelerationEnabled(false)
            val valueStr = "${DisplayUtils.formatDecimal(amountDesc, 1)} $labelUnit"
            val valueLabel = SpannableString(valueStr).apply {
                // Labels longer than five characters get the smaller 1.55x scale, and shorter ones
                // are enlarged to 2.2x.
                if (length > 5) {
                    setSpan(RelativeSizeSpan(1.55f), 0, length, 0)
                } else {
                    setSpan(RelativeSizeSpan(2.2f), 0, length, 0)
                }
            }
            centerText = valueLabel
            setCenterTextColor(getColor(R.color.text_light))
            description = null
            setUsePercentValues(isUsePercentValuesEnabled)
            setDrawEntryLabels(false)
            holeRadius = 45f
            setHoleColor(getColor(R.color.colorPrimary))
            transparentCircleRadius = 0f
            legend.isEnabled = false

            // Entries and colours are filled in the same order, so slice i takes the colour named
            // "color_" plus the i-th water type's name.
            val entries = ArrayList<PieEntry>(waterDrunks.size).apply {
                for (waterDrunk in waterDrunks) {
                    add(PieEntry(waterDrunk.volumeDrunk))
                }
            }
            val colors = ArrayList<Int>(waterDrunks.size).apply {
                for (waterDrunk in waterDrunks) {
                    add(getColor("color_" + waterDrunk.water.name))
                }
            }
            val dataSet = PieDataSet(entries, "Drunks").apply {
                // With no slice gap, no selection shift and touch disabled, the slices draw as one
                // unbroken ring that never reacts to taps.
                sliceSpace = 0f
                selectionShift = 0f
                setDrawValues(false)
                setColors(colors)
            }
            val data = PieData(dataSet).apply {
                setValueFormatter(PercentFormatter())
                setValueTextSize(11f)
                setValueTextColor(-1)
            }
            setData(data)
            invalidate()
        }

    }
}
