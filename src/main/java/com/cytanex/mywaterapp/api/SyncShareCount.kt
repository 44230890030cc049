/*
 * Reports how many times the user has shared, as a form POST with type setShareCount. Unlike the
 * order and volume calls, the count is not a parameter. It is read from AppPreferences while the
 * body is built, so the value sent is whatever is stored at that moment.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.SyncDrinksResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

internal suspend fun syncShareCountBlock(token: String, userId: String): WaterResult<SyncDrinksResponse> {
    val deviceId = if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null

    // An uninitialized OpenUdid returns an Error before any preference read or network call.
    if (deviceId == null) {
        return WaterResult.Error(WaterException("Not init OpenUDID"))
    }

    val body = FormBody.Builder()
            .add("type", "setShareCount")
            .add("shareCount", AppPreferences.getWaterPrefs().userShareCount.toString())
            .add("timestamp", (System.currentTimeMillis() / 1000L).toString())
            .add("token", token)
            .add("userId", userId)
            .add("deviceId", deviceId)
            .build()

    // suspends until the call completes
    val response = ApiService.api.syncShareCount(body).awaitResult()

    return ApiRouter.check(response)
}
