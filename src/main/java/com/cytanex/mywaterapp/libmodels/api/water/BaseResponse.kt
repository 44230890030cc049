/*
 * Shared error fields for server replies; private setters stop outside code from assigning them.
 */
package com.cytanex.mywaterapp.libmodels.api.water

import com.google.gson.annotations.SerializedName

open class BaseResponse {

    @SerializedName("error")
    var error: String? = null
        private set

    @SerializedName("errors")
    var errors: List<String>? = null
        private set

    @SerializedName("status")
    var status: String? = null
        private set

    /**
     * Needs status "error" plus a non-null error or errors.
     */
    fun isError() =
        (errors != null || error != null) && (status == "error")
}
