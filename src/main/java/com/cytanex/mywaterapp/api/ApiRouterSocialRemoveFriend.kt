/*
 * Asks the server to drop one friend from the owner's list and returns the awaited BaseResponse
 * after ApiRouter::check. Without an initialized OpenUdid it returns an Error and sends nothing.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.api.responses.water.base.BaseResponse
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody

internal suspend fun removeFriendBlock(userId: String, token: String, ownerId: String): WaterResult<BaseResponse> {
    val id = (if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null)
        ?: return WaterResult.Error(WaterException("Not init OpenUDID"))

    val body = FormBody.Builder().apply {
        // friend_id is the friend being removed; the userId field below carries ownerId, the
        // acting account.
        add("friend_id", userId)
        add("timestamp", "${System.currentTimeMillis() / 1000}")
        add("token", token)
        add("userId", ownerId)
        add("deviceId", id)
    }.build()


    return ApiService.api.removeFriend(body).awaitResult()
        .run(ApiRouter::check)
}
