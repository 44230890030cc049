/*
 * Signs in through a social provider by posting the provider's access token with the device id and
 * the registration date, and returns an account result. A successful reply whose text contains
 * "password_need_verify" becomes an Error with the message "need_password" instead of going
 * through ApiRouter.check.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.AccountResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.CallResult
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

suspend fun signInWithSocialBlock(
    registrationDate: String,
    provider: String,
    access_token: String,
    email: String?,
    isNeedPassword: Boolean,
    password: String
): WaterResult<AccountResponse> {
    val deviceId = (if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null)
        ?: return WaterResult.Error(WaterException("Not init OpenUDID"))

    val form: FormBody = FormBody.Builder()
        .apply {
            add("registrationDate", registrationDate)
            add("deviceId", deviceId)
            add("provider", provider)
            add("access_token", access_token)

            // The email is optional: a null, empty or whitespace-only value leaves the field out
            // of the form.
            if (!email.isNullOrBlank()) {
                add("email", email)
            }

            // The password is sent only when isNeedPassword is true; otherwise its value is
            // ignored.
            if (isNeedPassword) {
                add("password", password)
            }
        }
        .build()

    val result = ApiService.api.socialLogin(form).awaitResult()

    // A successful response may still ask for the password to be verified
    if (result is CallResult.Success) {
        val resDetails = result.response.body!!.toString()

        if (resDetails.contains("password_need_verify")) {
            return WaterResult.Error(WaterException("need_password"))
        }
    }

    return ApiRouter.check(result)
}
