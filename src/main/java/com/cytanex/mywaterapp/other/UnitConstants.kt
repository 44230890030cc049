package com.cytanex.mywaterapp.other

import com.cytanex.mywaterapp.data.entity.Gender
import kotlin.math.roundToInt

object UnitConstants {

    /**
     * The daily water goal by the rule SettingsActivity applies: 0.04 l per kg for men and 0.03 for
     * women, 800 ml (men) or 600 ml (women) more for training, times 0.8; in ml, or in oz when not
     * metric.
     */
    fun dailyWater(weight: Int, gender: Int, activityEnabled: Boolean, isMetric: Boolean): Int {
        val isMale = gender == Gender.Male.id
        val training = if (activityEnabled) (if (isMale) 800 else 600) else 0
        val milliliters = DisplayUtils.calculateWaterAmount(weight, if (isMale) 0.04f else 0.03f, training, 0)
        return if (isMetric) milliliters else (milliliters / 29.57353f).roundToInt()
    }
}
