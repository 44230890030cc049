/*
 * Uploads deleted drinks, already encoded as one string by the caller, and returns the
 * SyncDrinksResponse after ApiRouter::check. An uninitialized OpenUdid yields an Error with no
 * request.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.SyncDrinksResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

internal suspend fun sendDeletedDrinksBlock(drinks: String, token: String, userId: String): WaterResult<SyncDrinksResponse> {
    val deviceId = (if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null)
        ?: return WaterResult.Error(WaterException("Not init OpenUDID"))

    // Unlike the other calls here that build forms, this one sends no timestamp field, only the
    // drinks, the token and both ids.
    val body = FormBody.Builder().apply {
        add("drinks", drinks)
        add("token", token)
        add("userId", userId)
        add("deviceId", deviceId)
    }.build()


    return ApiService.api.sendDeletedDrinks(body).awaitResult()
        .run(ApiRouter::check)
}
