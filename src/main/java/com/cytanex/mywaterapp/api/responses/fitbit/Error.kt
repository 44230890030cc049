/*
 * Holds one entry of a Fitbit errors array.
 */
package com.cytanex.mywaterapp.api.responses.fitbit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Within this package, Error names this class rather than kotlin.Error.
 */
data class Error (
    @SerializedName("errorType")
    @Expose
    val errorType: String?,

    @SerializedName("message")
    @Expose
    val message: String?
)
