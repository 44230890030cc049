/*
 * Base for Fitbit response bodies that carry an errors array.
 */
package com.cytanex.mywaterapp.api.responses.fitbit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseFitbitResponse {
    @SerializedName("errors")
    @Expose
    val errors: List<Error> = emptyList()
}
