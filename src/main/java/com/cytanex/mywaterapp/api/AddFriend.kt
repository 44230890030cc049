/*
 * Sends a request to add userId as a friend of ownerId, signing the form with a seconds timestamp,
 * the session token and the OpenUdid device id. The reply goes through ApiRouter.check. If
 * OpenUdid is not initialized, nothing is sent and an Error is returned.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.api.responses.water.base.BaseResponse
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

suspend fun addFriendBlock(
        userId: String,
        token: String,
        ownerId: String
): WaterResult<BaseResponse> {
    val deviceId = if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null
    deviceId?.let {
        val form = FormBody.Builder().run {
            add("friend_id", userId)
            // This is whole seconds since the epoch: integer division drops the remainder, so 1999
            // ms becomes "1".
            add("timestamp", (System.currentTimeMillis() / 1000).toString())
            add("token", token)
            add("userId", ownerId)
            add("deviceId", it)
            build()
        }
        val response = ApiService.api.addFriend(form).awaitResult()
        return ApiRouter.check(response)
    } ?: return WaterResult.Error(WaterException("Not init OpenUDID"))
}
