/*
 * An entry of MessageObject's waters list; Gson writes its id, name and iconName under the same
 * keys.
 */
package com.cytanex.mywaterapp.data.wear

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WearWater(
    @Expose
    @SerializedName("id")
    val id: Long,
    @Expose
    @SerializedName("name")
    val name: String,
    @Expose
    @SerializedName("iconName")
    val iconName: String
)
