/*
 * Marks the user's tips as unlocked on the server with a form POST of type setUnlockedTips. The
 * body holds no tip data, only the type, a seconds timestamp, token, userId and device id, so the
 * request type alone carries the meaning.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.SyncDrinksResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

internal suspend fun syncUnlockedTipsBlock(token: String, userId: String): WaterResult<SyncDrinksResponse> {
    val deviceId = if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null

    if (deviceId == null) {
        return WaterResult.Error(WaterException("Not init OpenUDID"))
    }

    val body = FormBody.Builder()
            .add("type", "setUnlockedTips")
            .add("timestamp", (System.currentTimeMillis() / 1000L).toString())
            .add("token", token)
            .add("userId", userId)
            .add("deviceId", deviceId)
            .build()

    // suspends until the call completes
    val response = ApiService.api.syncUnlockedTips(body).awaitResult()

    // ApiRouter.check turns the awaited response into the WaterResult that is returned.
    return ApiRouter.check(response)
}
