/*
 * Fetches the friend requests list by posting a seconds timestamp, the token, the user id and the
 * OpenUdid device id, and returns the reply as checked by ApiRouter.check. Without an initialized
 * OpenUdid it returns an Error and sends nothing.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.FriendsResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

suspend fun getFriendRequestsListBlock(
        token: String,
        ownerId: String
): WaterResult<FriendsResponse> {
    val deviceId = if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null
    deviceId?.let {
        val form = FormBody.Builder().run {
            add("timestamp", (System.currentTimeMillis() / 1000).toString())
            add("token", token)
            // ownerId goes out under the "userId" key.
            add("userId", ownerId)
            add("deviceId", it)
            build()
        }
        val response = ApiService.api.getFriendRequestsList(form).awaitResult()
        return ApiRouter.check(response)
    } ?: return WaterResult.Error(WaterException("Not init OpenUDID"))
}
