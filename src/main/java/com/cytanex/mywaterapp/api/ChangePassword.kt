/*
 * Sends a password change for a signed-in user as a form post and returns the server's result as a
 * WaterResult. The OpenUDID device id must be initialized first; without it no request is made and
 * an Error comes back.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.AccountResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

suspend fun changePasswordBlock(old: String, new: String, token: String, userId: String): WaterResult<AccountResponse> {
    // Every form field below needs the device id, so this early return runs before any network
    // call.
    val deviceId = (if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null)
        ?: return WaterResult.Error(WaterException("Not init OpenUDID"))

    val form: FormBody = FormBody.Builder()
        .apply {
            add("type", "changePassword")
            add("oldPassword", old)
            add("newPassword", new)
            add("token", token)
            add("userId", userId)
            add("deviceId", deviceId)
        }
        .build()

    val result = ApiService.api.changePassword(form).awaitResult()
    return ApiRouter.check(result)
}
