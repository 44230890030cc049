/*
 * Gson model of an update batch: new and deleted Drinking entries, the daily goal, preset volumes,
 * the profile, the drink order and Weight entries, all in one reply.
 */
package com.cytanex.mywaterapp.api.responses.water

import com.google.gson.annotations.SerializedName
import com.cytanex.mywaterapp.api.responses.water.base.BaseResponse
import com.cytanex.mywaterapp.data.entity.DailyNorm
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.entity.realm.Weight

/**
 * Every property is nullable, so callers must check each section before using it; a key that is
 * missing from the JSON leaves its section null.
 */
class GetUpdatesResponse(
    @SerializedName("drinks")
    val drinks: List<Drinking>?,
    @SerializedName("deletedDrinks")
    val deletedDrinks: List<Drinking>?,
    @SerializedName("dailyGoal")
    val dailyGoal: DailyNorm?,
    @SerializedName("defaultVolues")
    val defaultVolumes: DefaultVolumesResponse?,
    @SerializedName("profile")
    val profile: ProfileResponse?,
    @SerializedName("orderOfDrinks")
    val orderOfDrinks: OrderOfDrinksResponse?,
    @SerializedName("weights")
    val weights: List<Weight>?,
) : BaseResponse()
