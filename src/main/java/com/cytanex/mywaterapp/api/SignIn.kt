/*
 * Signs a user in by posting the email and password with the registration date and the OpenUDID
 * device id. Returns the account result from ApiRouter.check.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.AccountResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

suspend fun signInBlock(email: String, password: String, registrationDate: String): WaterResult<AccountResponse> {
    // No request is sent unless OpenUdid is initialized; otherwise an Error with the message "Not
    // init OpenUDID" is returned.
    val deviceId = (if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null)
        ?: return WaterResult.Error(WaterException("Not init OpenUDID"))

    val form: FormBody = FormBody.Builder()
        .apply {
            add("login", email)
            add("password", password)
            add("registrationDate", registrationDate)
            add("deviceId", deviceId)
        }
        .build()

    // Awaits the call and wraps its outcome
    val result = ApiService.api.login(form).awaitResult()
    return ApiRouter.check(result)
}
