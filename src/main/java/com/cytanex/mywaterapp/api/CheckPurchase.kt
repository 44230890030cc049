/*
 * Reports a store purchase to the server for checking and returns the checked result. The
 * subscription id and purchase token are packed into a small JSON text and Base64-encoded. That
 * text is posted with the saved account's token and user id and the OpenUDID device id.
 */
package com.cytanex.mywaterapp.api

import android.util.Base64
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.api.responses.water.base.BaseResponse
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import com.cytanex.mywaterapp.other.AppPreferences
import coroutines.call.await.result.CallResult
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

suspend fun checkPurchaseBlock(sku: String, purchaseToken: String): WaterResult<BaseResponse> {
    val deviceId = (if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null)
        ?: return WaterResult.Error(WaterException("Not init OpenUDID"))

    val account = AppPreferences.getWaterPrefs().account

    val form: FormBody = FormBody.Builder()
        .apply {
            // For example, sku "s1" and token "t1" give {"subscription_id":"s1","token":"t1"}.
            val receiptData = "{\"subscription_id\":\"$sku\",\"token\":\"$purchaseToken\"}"
            val bytes = receiptData.toByteArray()

            // NO_WRAP keeps the encoded text on one line, so the form field holds no line breaks.
            add("receipt_data_android", Base64.encodeToString(bytes, Base64.DEFAULT or Base64.NO_WRAP))
            // The saved account must hold a token at this point; the !! throws if it is null.
            add("token", account.token!!)
            add("userId", account.userId.toString())
            add("deviceId", deviceId)
        }
        .build()

    val result = ApiService.api.checkPurchase(form).awaitResult()

    // The pending purchase is cleared only for Success results; any other outcome leaves it stored.
    if (result is CallResult.Success) {
        AppPreferences.getWaterPrefs().setPtapp(null)
    }

    return ApiRouter.check(result)
}
