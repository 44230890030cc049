/*
 * Posts a form asking the server for one user's profile together with stats, starting at offset
 * zero and using statFrom, and hands back the awaited CallResult holding a raw ResponseBody.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.CallResult
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody
import okhttp3.ResponseBody

// Fails before any request while OpenUDID is not initialized; the raw result is not checked here.
internal suspend fun getUserProfileBlock(userId: String?, statFrom: String, token: String, accId: String): CallResult<ResponseBody> {
    val deviceId = (if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null)
        ?: return CallResult.Failure(WaterException("Not init OpenUDID"))

    val body = FormBody.Builder().apply {
        // The caller must pass a non-null userId; null throws NullPointerException here, before
        // any request is made.
        add("user_id", userId!!)
        add("need_stat", "yes")
        add("stat_offset", "0")
        add("stat_from", statFrom)
        add("timestamp", "${System.currentTimeMillis()/1000}")
        add("token", token)
        // This userId field carries the caller's own account id, while user_id names the profile
        // being fetched.
        add("userId", accId)
        add("deviceId", deviceId)
    }.build()


    return ApiService.api.getUserProfile(body).awaitResult()
}
