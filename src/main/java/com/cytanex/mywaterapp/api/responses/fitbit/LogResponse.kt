/*
 * Response body for a Fitbit water log entry.
 */
package com.cytanex.mywaterapp.api.responses.fitbit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LogResponse : BaseFitbitResponse() {
    @SerializedName("waterLog")
    @Expose
    var waterLog: WaterLog? = null
        /**
         * The private setter leaves Gson reflection as the only writer, and the value stays null
         * when the key is absent.
         */
        private set
}
