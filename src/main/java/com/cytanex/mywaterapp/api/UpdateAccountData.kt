/*
 * Updates the profile with a "changeProfile" form of email, login, token, user id and device id,
 * adding the name only when it has content. The reply is passed through ApiRouter.check and
 * returned as an AccountResponse result. A missing OpenUdid gives an Error and no request.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.AccountResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

suspend fun updateAccountDataBlock(
        email: String,
        login: String,
        token: String,
        userId: String,
        name: String
): WaterResult<AccountResponse> {
    val deviceId = if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null
    deviceId?.let {
        val form = FormBody.Builder().run {
            add("type", "changeProfile")
            add("email", email)
            add("login", login)
            add("token", token)
            add("userId", userId)
            add("deviceId", it)
            //  если имя не пустое
            if(!name.isBlank()){
                add("name", name)
            }
            build()
        }
        val response = ApiService.api.updateAccountData(form).awaitResult()
        return ApiRouter.check<AccountResponse>(response)
    } ?: return WaterResult.Error(WaterException("Not init OpenUDID"))
}
