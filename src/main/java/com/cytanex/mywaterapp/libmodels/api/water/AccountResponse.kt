/*
 * Server reply holding a profile and a token, which Account.of turns into an Account.
 */
package com.cytanex.mywaterapp.libmodels.api.water

import com.google.gson.annotations.SerializedName

data class AccountResponse(
    @SerializedName("profile")
    val profile: ProfileResponse,
    @SerializedName("token")
    val token: String?
) : BaseResponse()
