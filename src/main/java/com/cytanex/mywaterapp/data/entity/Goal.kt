/*
 * Defines the fixed set of goals as parcelable singletons, each carrying its own type string.
 */
package com.cytanex.mywaterapp.data.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

sealed class Goal(val type: String) : Parcelable {

    @Parcelize object Water : Goal("drinkMoreWater")
    @Parcelize object Weight : Goal("decreseWeight")
    @Parcelize object Skin : Goal("healthySkin")
    @Parcelize object HealthyLifestyle : Goal("healthyLifestyle")
    @Parcelize object Digestion : Goal("didgestion")

    companion object {
        /**
         * Returns all five goals in declaration order, as a new list on each call.
         */
        fun all() = listOf(Water, Weight, Skin, HealthyLifestyle, Digestion)
    }
}
