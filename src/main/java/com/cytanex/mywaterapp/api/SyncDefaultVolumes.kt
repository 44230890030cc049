/*
 * Uploads the user's default drink volumes in millilitres and ounces as a form POST with type
 * defaultVolumes. The form carries both arrays as JSON text, a seconds timestamp, the caller's
 * token and userId, and a device id. The awaited response goes straight to ApiRouter.check, whose
 * result is returned.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.SyncDrinksResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody
import org.json.JSONArray

internal suspend fun syncDefaultVolumesBlock(volumesMl: JSONArray, volumesOz: JSONArray, token: String, userId: String): WaterResult<SyncDrinksResponse> {

    val deviceId = if(OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null

    // If OpenUdid is not initialized, no request is made and an Error is returned instead.
    if (deviceId == null) {
        return WaterResult.Error(WaterException("Not init OpenUDID"))
    }

    val body = FormBody.Builder()
            .add("type", "defaultVolumes")
            .add("volumesMl", volumesMl.toString())
            .add("volumesOz", volumesOz.toString())
            .add("timestamp", (System.currentTimeMillis() / 1000L).toString())
            .add("token", token)
            .add("userId", userId)
            .add("deviceId", deviceId)
            .build()

    // suspends until the call completes
    val response = ApiService.api.syncDefaultVolumes(body).awaitResult()

    return ApiRouter.check(response)
}
