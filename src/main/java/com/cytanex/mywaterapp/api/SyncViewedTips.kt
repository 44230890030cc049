/*
 * Uploads which tips the user has viewed as a form POST with type setViewedTips. The tips value is
 * taken from AppPreferences when the body is built rather than passed in. It is sent with a
 * seconds timestamp, token, userId and device id.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.SyncDrinksResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

internal suspend fun syncViewedTipsBlock(token: String, userId: String): WaterResult<SyncDrinksResponse> {
    val deviceId = if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null

    // If OpenUdid is not initialized, an Error is returned without reading preferences or calling
    // the server.
    if (deviceId == null) {
        return WaterResult.Error(WaterException("Not init OpenUDID"))
    }

    val body = FormBody.Builder()
            .add("type", "setViewedTips")
            .add("tips", AppPreferences.getWaterPrefs().viewedTips)
            .add("timestamp", (System.currentTimeMillis() / 1000L).toString())
            .add("token", token)
            .add("userId", userId)
            .add("deviceId", deviceId)
            .build()

    // suspends until the call completes
    val response = ApiService.api.syncViewedTips(body).awaitResult()

    return ApiRouter.check(response)
}
