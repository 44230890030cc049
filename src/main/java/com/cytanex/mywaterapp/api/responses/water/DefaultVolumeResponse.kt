/*
 * Gson model of one preset volume, a float amount with a text note; both have defaults when the
 * object is built in Kotlin.
 */
package com.cytanex.mywaterapp.api.responses.water

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DefaultVolumeResponse(
    @SerializedName("count")
    @Expose
    val count: Float = 0f,
    @SerializedName("note")
    @Expose
    val note: String = ""
)
