/*
 * Searches for friends matching query by posting the query, a seconds timestamp, the token, userId
 * and the OpenUdid device id, then returns the reply as checked by ApiRouter.check. Without an
 * initialized OpenUdid it returns an Error and contacts no server.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.FriendsResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

suspend fun findFriendsBlock(
        query: String,
        token: String,
        userId: String
): WaterResult<FriendsResponse> {
    val deviceId = if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null
    // The let block always returns, so the elvis branch below runs only when deviceId is null.
    deviceId?.let {
        val form = FormBody.Builder().run {
            add("q", query)
            add("timestamp", (System.currentTimeMillis() / 1000).toString())
            add("token", token)
            add("userId", userId)
            add("deviceId", it)
            build()
        }
        val response = ApiService.api.findFriends(form).awaitResult()
        return ApiRouter.check(response)
    } ?: return WaterResult.Error(WaterException("Not init OpenUDID"))
}
