/*
 * Builds a serializable outgoing drink record from a realm Drinking entry through the companion
 * factory; the data class itself only holds the values.
 */
package com.cytanex.mywaterapp.data.entity

import com.cytanex.mywaterapp.data.entity.realm.Drinking
import java.io.Serializable

data class SendingDrink(
        var drinkTimestamp: Long = 0,
        var drinkTag: Int = 0,
        var drinkVolume: Float = 0f,
        var drinkWater: Float = 0f,
        var drinkDay: String,
        var source: String,
        var drinkRandomToken: String

) : Serializable {


    companion object {
        fun parseFromDrinking(d: Drinking): SendingDrink {
            // Time is integer-divided by 1000 (1999 gives 1), drinkWater is waterCoef times volume
            // (0.5 × 200 = 100), null strings become empty, and a null water throws.
            return SendingDrink(
                    d.time / 1000,
                    d.water!!.drink_tag,
                    d.volume,
                    d.waterCoef * d.volume,
                    d.drinking_day ?: "",
                    d.source ?: "",
                    d.drink_random_token ?: ""
            )
        }
    }
}
