/*
 * An entry of MessageObject's volumes list; Gson writes it as unit and user_volume.
 */
package com.cytanex.mywaterapp.data.wear

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WearDefaultVolume(
    @Expose
    @SerializedName("unit")
    val unit: Int,
    @Expose
    @SerializedName("user_volume")
    val userVolume: Float
)
