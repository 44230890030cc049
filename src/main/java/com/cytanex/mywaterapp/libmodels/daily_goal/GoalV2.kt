/*
 * Defines parcelable goal singletons, each with a type string, and exposes all five as an
 * immutable list in a fixed order.
 */
package com.cytanex.mywaterapp.libmodels.daily_goal

import android.os.Parcelable

import androidx.compose.runtime.Stable

import kotlin.LazyThreadSafetyMode

import kotlinx.parcelize.Parcelize

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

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
         * Built once on first access with no locking, so concurrent first reads are not guarded;
         * the order is DrinkMoreWater, LoseWeight, ShinySkin, HealthyLifestyle, ImproveDigestion,
         * which differs from declaration order.
         */
        val entries: ImmutableList<GoalV2> by lazy(LazyThreadSafetyMode.NONE) {
            val goals = arrayOf<GoalV2>(DrinkMoreWater, LoseWeight, ShinySkin, HealthyLifestyle, ImproveDigestion)
            // Fill a builder started from the empty collection, then build the immutable result
            val builder = persistentListOf<GoalV2>().builder()
            builder.addAll(goals.asList())
            builder.build()
        }
    }
}
