/*
 * Holds one day's water target and amount drunk, and turns them into percentages and display text.
 * The unit comes from preferences on each access, not from the object. Values can be set through a
 * constructor or built up with the add methods. The percentage methods differ only in clamping,
 * and all return 0 when the target is 0.
 */
package com.cytanex.mywaterapp.data.entity

import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DisplayUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/* Класс хранения статистики выпитого за день*/
class DayDrunkStatistics {
    var waterNeed: Float = 0.toFloat()
        private set
    var waterDrunk: Float = 0.toFloat()
        private set
    var date: Long = 0
        private set
    var formattedDateString = ""
        private set

    /**
     * Read afresh on every access, so changing the unit in preferences changes the output of
     * objects that already exist; per the inline comments, 0 means ml.
     */
    private val mUnit: Int
        get() = AppPreferences.getWaterPrefs().unit

    constructor(waterNeed: Float, waterDrunk: Float, timestamp: Long) {
        formattedDateString = ""
        this.waterNeed = waterNeed
        this.waterDrunk = waterDrunk
        this.date = timestamp
    }

    /**
     * Here date stays 0, so getDateString formats timestamp 0 rather than this string.
     */
    constructor(waterNeed: Float, waterDrunk: Float, date: String) {
        formattedDateString = ""
        this.waterNeed = waterNeed
        this.waterDrunk = waterDrunk
        this.formattedDateString = date
    }

    /**
     * Both branches give the same truncated ratio, for example 750 of 2000 gives 37. There is no
     * clamping, so results go above 100 or below 0.
     */
    fun getPercent(): Int {
        if (mUnit == 0) { //мл
            return if (waterNeed != 0f) (waterDrunk / waterNeed * 100).toInt() else 0
        } else { //oz
            return if ((waterNeed != 0f)) (waterDrunk / waterNeed * 100).toInt() else 0
        }
    }

    /**
     * The 33.814022 factor divides both values and cancels out, so the oz branch matches the ml
     * branch up to float rounding. Negative results become 0, with no upper cap: 2500 of 2000
     * gives 125.
     */
    fun getPercentConverted(): Int {
        if (waterNeed == 0f) return 0
        if (mUnit == 0) { //мл

            if ((waterDrunk / waterNeed * 100).toInt() < 0) {
                return 0
            } else {
                return (waterDrunk / waterNeed * 100).toInt()
            }

        } else { //oz

            if ((waterDrunk / (33.814022f) / (waterNeed / (33.814022f)) * 100).toInt() < 0) {
                return 0
            } else {
                return (waterDrunk / (33.814022f) / (waterNeed / (33.814022f)) * 100).toInt()
            }
        }
    }

    fun addTotalDrunk(waterDrunk: Float) {
        this.waterDrunk += waterDrunk
    }

    fun addWaterNeed(waterNeed: Float) {
        this.waterNeed += waterNeed
    }

    fun getDateString(): String {
        val day = Date(date)
        val df = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        return df.format(day)
    }

    /**
     * A unit of 1 divides by 29.57353 (ml per US fluid ounce), so 500 gives about 16.91; any other
     * unit shows the raw amount with the ml label.
     */
    fun getDrunkStringConverted(): String {
        var waterDrunkCalculating: Float
        waterDrunkCalculating = if (mUnit == 1) waterDrunk / 29.57353f
        else waterDrunk

        val waterDrunkAsString = DisplayUtils.formatDecimal(waterDrunkCalculating, 2)
        val mVolumeUnit: Int = if (mUnit == 1) R.string.ounce else R.string.ml

        return getPercentConverted().toString() + "% - " + waterDrunkAsString + " " + MWApplication.Accessors.requireInstance().getString(mVolumeUnit)
    }

    /**
     * Capped at 100 once the drunk amount reaches the target: 2500 of 2000 gives 100.
     */
    fun getPercentForBackground(): Int {
        if (mUnit == 0) { //мл

            return if (waterNeed == 0f) 0 else if (waterDrunk >= waterNeed) 100 else (waterDrunk / waterNeed * 100).toInt()

        } else { //oz
            return if (waterNeed == 0f) 0 else if (waterDrunk >= waterNeed) 100 else (waterDrunk / waterNeed * 100).toInt()
        }
    }
}
