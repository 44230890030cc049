package com.cytanex.mywaterapp.onboarding.models

import com.cytanex.mywaterapp.libmodels.daily_goal.Cm
import com.cytanex.mywaterapp.libmodels.daily_goal.Inch
import com.cytanex.mywaterapp.other.DisplayUtils
import kotlin.math.roundToInt

/**
 * The weight as the weight page shows it, in its own units with at most one decimal.
 */
val DailyGoalConfigV2State.displayWeight: String
    get() = DisplayUtils.formatDecimal(weight.value, 1)

/**
 * The height as the height page shows it: centimetres, or feet and inches.
 */
val DailyGoalConfigV2State.displayHeight: String
    get() = when (val height = height) {
        is Cm -> DisplayUtils.formatDecimal(height.count, 0)
        is Inch -> height.formatToFeetAndInches()
    }

/**
 * The goal in millilitres, as the custom value sheet counts it.
 */
val DailyGoalConfigV2Results.valuePerDayMl: Int
    get() = goalMl.roundToInt()
