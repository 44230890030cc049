/*
 * Both functions rebuild a Weight record with only its weight converted between pounds and
 * kilograms, using the daily-goal Weight types, and copy the other five fields unchanged.
 */
package com.cytanex.mywaterapp.libmodels.realm

import com.cytanex.mywaterapp.libmodels.daily_goal.Weight as DailyGoalWeight
import com.cytanex.mywaterapp.libmodels.daily_goal.toKg
import com.cytanex.mywaterapp.libmodels.daily_goal.toLbs

/**
 * Reads the stored weight as pounds, so calling this on a kilogram value converts it a second
 * time.
 */
fun Weight.convertToKg(): Weight = Weight(
    weight = DailyGoalWeight.Lbs(weight).toKg().value,
    timestampSec = timestampSec,
    randomToken = randomToken,
    deleted = deleted,
    source = source,
    isSynced = isSynced,
)

fun Weight.convertToLbs(): Weight = Weight(
    weight = DailyGoalWeight.Kg(weight).toLbs().value,
    timestampSec = timestampSec,
    randomToken = randomToken,
    deleted = deleted,
    source = source,
    isSynced = isSynced,
)
