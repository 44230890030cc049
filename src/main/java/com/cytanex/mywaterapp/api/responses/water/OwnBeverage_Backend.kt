/*
 * Represents a user's own beverage in the backend's JSON shape, and fromDrink builds one from a
 * stored Water record.
 */
package com.cytanex.mywaterapp.api.responses.water

import com.google.gson.annotations.SerializedName
import com.cytanex.mywaterapp.libmodels.realm.Water

/**
 * SerializedName fixes the JSON keys independently of the Kotlin property names, and isHidden
 * travels as 1 or 0 rather than as a boolean.
 */
class OwnBeverage_Backend(
    @SerializedName("drinkTag") val drinkTag: Long,
    @SerializedName("drinkName") val drinkName: String,
    @SerializedName("isHidden") val isHidden: Int,
    @SerializedName("icon") val icon: String,
    @SerializedName("colors") val colors: List<String>,
    @SerializedName("lastUpdateTimestamp") val lastUpdateTimestamp: Long,
    @SerializedName("waterK") val waterK: Float,
    @SerializedName("caffeine") val caffeine: Int
) {
    companion object {
        /**
         * toList copies the colors into a separate list, and the record's coef is sent as waterK.
         */
        fun fromDrink(drink: Water): OwnBeverage_Backend {
            return OwnBeverage_Backend(
                drinkTag = drink.drink_tag,
                drinkName = drink.customName,
                isHidden = if (drink.isHidden) 1 else 0,
                icon = drink.icon,
                colors = drink.colors.toList(),
                lastUpdateTimestamp = drink.lastUpdateTimestamp,
                waterK = drink.coef,
                caffeine = drink.caffeine
            )
        }
    }
}
