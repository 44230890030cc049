package com.cytanex.mywaterapp.libmodels.daily_goal

import androidx.annotation.StringRes
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.AppPreferences

/**
 * The units the user has chosen.
 */
fun Units.Companion.current(): Units = Units.of(AppPreferences.getWaterPrefs().unit)

/**
 * The name of the small volume unit (ml or oz) that goals are shown in.
 */
@get:StringRes
val Units.unitsNameRes: Int
    get() = if (isMetric()) R.string.ml else R.string.oz
