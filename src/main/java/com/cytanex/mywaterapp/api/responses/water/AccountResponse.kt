/*
 * Gson model of an account reply: a required profile plus a token that may be null.
 */
package com.cytanex.mywaterapp.api.responses.water

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cytanex.mywaterapp.api.responses.water.base.BaseResponse

data class AccountResponse(
    @SerializedName("profile")
    @Expose
    val profile: ProfileResponse,
    @SerializedName("token")
    @Expose
    val token: String?
) : BaseResponse()
