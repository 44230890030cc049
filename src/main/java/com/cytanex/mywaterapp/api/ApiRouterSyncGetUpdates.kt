/*
 * Requests the changes made on the server since the last stored sync and returns them as a
 * GetUpdatesResponse passed through ApiRouter::check. The device id from OpenUdid must be ready,
 * or an Error returns before any request.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.GetUpdatesResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import com.cytanex.mywaterapp.other.AppPreferences
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

internal suspend fun getUpdatesBlock(token: String, userId: String): WaterResult<GetUpdatesResponse> {
    val deviceId = (if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null)
        ?: return WaterResult.Error(WaterException("Not init OpenUDID"))

    val body = FormBody.Builder().apply {
        // Read from AppPreferences on each call and divided by 1000 like the timestamp field
        // below, so both go out in the same unit.
        add("lastSyncTimestamp", "${AppPreferences.getWaterPrefs().lastSyncTimestamp / 1000}")
        add("timestamp", "${System.currentTimeMillis() / 1000}")
        add("token", token)
        add("userId", userId)
        add("deviceId", deviceId)
    }.build()


    return ApiService.api.getUpdates(body).awaitResult()
        .run(ApiRouter::check)
}
