/*
 * Base for Gson-parsed server responses, carrying an error message, an error list and a status
 * string.
 */
package com.cytanex.mywaterapp.api.responses.water.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseResponse {

    @Expose
    @SerializedName("error")
    val error: String? = null

    @Expose
    @SerializedName("errors")
    val errors: List<String>? = null

    @Expose
    @SerializedName("status")
    val status: String? = null

    /**
     * True only when status is "error" and error or errors is present.
     */
    val isError: Boolean
        get() = (errors != null || error != null) && status == "error"

}
