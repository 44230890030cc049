package com.cytanex.mywaterapp.ui.fragments.settings

import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DisplayUtils
import kotlin.math.roundToInt

/**
 * What the daily-norm page shows: sex as AppPreferences' genderId (0 male), weight in kg, the
 * units and training. totalVolume and liters are filled in when the state is shown.
 */
data class DailyNormState(val sex: Int, val weight: Int, val isMetric: Boolean, val isActive: Boolean) {
    var totalVolume: Float = 0f
    var liters: Float = 0f

    /**
     * The goal in ml or oz, and the same goal in litres or oz for the "you should drink" line. The
     * page opens on the stored goal (isInit outside the onboarding); otherwise, and when the total
     * is asked for again (isOnboarding), it is worked out as SettingsActivity does: weight × 0.04
     * (male) or 0.03 litres, plus 800 or 600 ml for training, × 0.8.
     */
    fun calculateNorm(isInit: Boolean, isFromOnboarding: Boolean, isOnboarding: Boolean): Pair<Float, Float> {
        val total = if (isInit && !isFromOnboarding && !isOnboarding) {
            AppPreferences.getWaterPrefs().waterNeed
        } else {
            val active = if (isActive) 1 else 0
            val ml = DisplayUtils.calculateWaterAmount(weight, if (sex == 0) 0.04f else 0.03f, active * if (sex == 0) 800 else 600, 0)
            // 29.57353 ml per US fluid ounce
            (if (isMetric) ml else (ml / 29.57353f).roundToInt()).toFloat()
        }
        return total to if (isMetric) total / 1000f else total
    }
}
