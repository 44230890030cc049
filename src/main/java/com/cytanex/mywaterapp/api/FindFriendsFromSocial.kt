/*
 * Looks up friends through a linked social network. One form, holding the session fields and the
 * provider's access token, is sent twice: once to attach the social account and once to fetch
 * friends. Only the friends reply is checked and returned. A missing OpenUdid gives an Error
 * before either request.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.FriendsResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import com.cytanex.mywaterapp.other.extensions.launchOnDefault
import coroutines.call.await.result.awaitResult
import kotlinx.coroutines.GlobalScope
import okhttp3.FormBody

suspend fun findFriendsFromSocialBlock(
        token: String,
        userId: String,
        provider: String,
        access_token: String
): WaterResult<FriendsResponse> {
    val deviceId = if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null
    deviceId?.let {
        val form = FormBody.Builder().run {
            add("timestamp", (System.currentTimeMillis() / 1000).toString())
            add("token", token)
            add("userId", userId)
            add("deviceId", it)

            // "fb" goes out as provider "facebook". A provider other than "fb" or "vk" adds no
            // provider or token fields, so the form carries only the session fields.
            if (provider == "fb") {
                add("provider", "facebook")
                add("access_token", access_token)
                add("facebook_access_token", access_token)
            } else if (provider == "vk") {
                add("provider", "vk")
                add("access_token", access_token)
                add("vk_access_token", access_token)
            }

            build()
        }

        // the social account is attached in the background, its result is not used
        GlobalScope.launchOnDefault {
            ApiService.api.attachSocialAccount(form).awaitResult()
        }

        // The same form built above is posted here as well.
        val response = ApiService.api.findFriendsFromSocial(form).awaitResult()
        return ApiRouter.check(response)
    } ?: return WaterResult.Error(WaterException("Not init OpenUDID"))
}
