/*
 * Uploads the user's drink ordering as a form POST with type orderOfDrinks. The caller supplies
 * the order already serialized as a string. It is sent unchanged beside a seconds timestamp, the
 * token, userId and device id.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.SyncDrinksResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

internal suspend fun syncDrinksOrderBlock(drinksOrderString: String, token: String, userId: String): WaterResult<SyncDrinksResponse> {
    val deviceId = if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null

    // The request is skipped, and an Error returned, when OpenUdid is not initialized.
    if (deviceId == null) {
        return WaterResult.Error(WaterException("Not init OpenUDID"))
    }

    val body = FormBody.Builder()
            .add("type", "orderOfDrinks")
            .add("drinks", drinksOrderString)
            .add("timestamp", (System.currentTimeMillis() / 1000L).toString())
            .add("token", token)
            .add("userId", userId)
            .add("deviceId", deviceId)
            .build()

    // suspends until the call completes
    val response = ApiService.api.syncDrinksOrder(body).awaitResult()

    return ApiRouter.check(response)
}
