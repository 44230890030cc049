package com.cytanex.mywaterapp.libmodels.daily_goal

import android.os.Parcelable

import androidx.compose.runtime.Stable

import kotlin.LazyThreadSafetyMode

import kotlinx.parcelize.Parcelize

import unnamed.g60
import unnamed.w88
import unnamed.wh5
import unnamed.y88

/**
 * type strings differ from the object names, so match goals by instance or type.
 */
@Stable
sealed class GoalV2(val type: String) : Parcelable {

    @Parcelize
    data object DrinkMoreWater : GoalV2("drinkMoreWater")

    @Parcelize
    data object LoseWeight : GoalV2("decreseWeight")


    @Parcelize
    data object HealthyLifestyle : GoalV2("healthyLifestyle")

    @Parcelize
    data object ImproveDigestion : GoalV2("didgestion")

    @Parcelize
    data object ShinySkin : GoalV2("healthySkin")

    companion object {

        /**
         * Built on first access without locking, so that access should stay on one thread.
         */
        val entries: wh5<GoalV2> by lazy(LazyThreadSafetyMode.NONE) {
            // This array sets the entries order, with ShinySkin before HealthyLifestyle unlike
            // declaration order.
            val goals = arrayOf<GoalV2>(DrinkMoreWater, LoseWeight, ShinySkin, HealthyLifestyle, ImproveDigestion)
            // Fill a builder started from the empty collection, then build the immutable result
            val builder = y88(w88.f)
            builder.addAll(g60.N(goals))
            builder.c()
        }
    }
}
