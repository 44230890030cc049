/*
 * Accumulates one month's drunk and needed water in millilitres and presents them for display.
 * Both totals grow through the add methods; percentConverted caps at 100 and returns 0 when
 * nothing is needed. The date string is split on "-" to read year and zero-based month.
 */
package com.cytanex.mywaterapp.data.entity

import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DisplayUtils

class MonthDrunkStatistics(val date: String, private var waterNeedMl: Float, val name: String) {
    private var waterDrunk: Float = 0f
    private val unit: Int

    init {
        this.unit = AppPreferences.getWaterPrefs().unit
    }

    fun addWaterDrinked(volume: Float) {
        waterDrunk += volume
    }

    fun addWaterNeed(volume: Float) {
        waterNeedMl += volume
    }


    /**
     * Shows percent and drunk volume, e.g. 1500 ml against 2000 ml needed in ounces becomes "75% -
     * " followed by 1500 / 29.57353, about 50.72, and the oz unit string.
     */
    val drunkStringConverted: String
        get() {
            var uWaterDrunk = waterDrunk

            val unitId = if (unit == 1) R.string.unit_oz else R.string.unit_ml

            // unit 1 is the ounce unit
            if (unit == 1) uWaterDrunk /= 29.57353f

            return "$percentConverted% - ${DisplayUtils.formatDecimal(uWaterDrunk, 2)} ${MWApplication.requireInstance().getString(unitId)}"
        }

    val month: Int
        get() {
            val m = date.split("-".toRegex()).toTypedArray()

            // The second dash-separated field minus one, so a field of 03 gives 2.
            return m[1].toInt() - 1
        }

    val percentConverted: Int
        get() {
            // Unit is read from preferences at each call here, unlike the unit captured at
            // construction for drunkStringConverted.
            val un = AppPreferences.getWaterPrefs().unit

            var uWaterDrunk: Float
            var uWaterNeed: Float

            if (un == 0) {
                if (waterNeedMl == 0f) return 0;
                if (waterDrunk >= waterNeedMl) return 100;

                uWaterDrunk = waterDrunk;
                uWaterNeed = waterNeedMl;
            } else {
                if (waterNeedMl == 0f) return 0;
                if (waterDrunk >= waterNeedMl) return 100;

                // Both values share the same divisor, so the ratio, and thus the percent, matches
                // the millilitre branch.
                uWaterDrunk = waterDrunk / 29.57353f;
                uWaterNeed = waterNeedMl / 29.57353f;
            }

            return ((uWaterDrunk / uWaterNeed) * 100).toInt();
        }

    fun getYear(): Int {
        val m = date.split("-".toRegex()).toTypedArray()

        return m[0].toInt();
    }



}
