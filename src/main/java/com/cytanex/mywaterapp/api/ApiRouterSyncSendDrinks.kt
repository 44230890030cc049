/*
 * Uploads drinks passed in as one pre-encoded string and returns the awaited reply after
 * ApiRouter::check; it fails early with an Error if OpenUdid is not initialized.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.SyncDrinksResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

internal suspend fun sendDrinksBlock(drinks: String, token: String, userId: String): WaterResult<SyncDrinksResponse> {
    val deviceId = (if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null)
        ?: return WaterResult.Error(WaterException("Not init OpenUDID"))

    val body = FormBody.Builder().apply {
        add("drinks", drinks)
        add("token", token)
        add("userId", userId)
        add("deviceId", deviceId)
    }.build()


    // The form fields match sendDeletedDrinksBlock; only the endpoint called differs.
    return ApiService.api.sendDrinks(body).awaitResult()
        .run(ApiRouter::check)
}
