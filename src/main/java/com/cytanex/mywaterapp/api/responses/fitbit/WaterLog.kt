/*
 * Holds the amount and log id of a Fitbit water log.
 */
package com.cytanex.mywaterapp.api.responses.fitbit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-argument constructor exists and missing keys stay 0.
 */
data class WaterLog (
    @SerializedName("amount")
    @Expose
    val amount: Long = 0,
    @SerializedName("logId")
    @Expose
    val logId: Long = 0
)
