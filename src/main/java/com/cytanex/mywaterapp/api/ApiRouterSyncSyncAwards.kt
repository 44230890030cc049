/*
 * Sends the user's awards, given as one encoded string, to the server and returns the reply after
 * ApiRouter::check, typed as SyncDrinksResponse. Without an initialized OpenUdid an Error is
 * returned and no request goes out.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.SyncDrinksResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

internal suspend fun syncAwardsBlock(achievementString: String, token: String, userId: String): WaterResult<SyncDrinksResponse> {
    val deviceId = (if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null)
        ?: return WaterResult.Error(WaterException("Not init OpenUDID"))

    val body = FormBody.Builder().apply {
        // type is always the constant setAwards for this call.
        add("type", "setAwards")
        add("awards", achievementString)
        add("timestamp", "${System.currentTimeMillis() / 1000}")
        add("token", token)
        add("userId", userId)
        add("deviceId", deviceId)
    }.build()


    return ApiService.api.syncAwards(body).awaitResult()
        .run(ApiRouter::check)
}
