/*
 * Builds a form request for the owner's friends list and returns the awaited reply after
 * ApiRouter::check has handled it. A device id from OpenUdid is needed first; without it a
 * WaterResult.Error comes back and nothing is sent.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.FriendsResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

internal suspend fun getFriendsListBlock(token: String, ownerId: String): WaterResult<FriendsResponse> {
    val id = (if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null)
        ?: return WaterResult.Error(WaterException("Not init OpenUDID"))

    val body = FormBody.Builder().apply {
        // Seconds by integer division, so 12345 ms becomes 12.
        add("timestamp", "${System.currentTimeMillis() / 1000}")
        add("token", token)
        add("userId", ownerId)
        add("deviceId", id)
    }.build()


    return ApiService.api.getFriendsList(body).awaitResult()
        .run(ApiRouter::check)
}
