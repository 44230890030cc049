/*
 * Builds Basic-authorized form POSTs against config.apiServer. The code exchange and the refresh
 * share requestToken, which turns the JSON reply into an ApiResult: Success with a rebuilt token,
 * Error for a non-2xx status, or Crashed for any exception. revoke is the exception to this and
 * returns nothing.
 */
package com.velsavo.fitbitauth.api

import android.util.Base64
import com.velsavo.fitbitauth.data.AuthorizationConfiguration
import com.velsavo.fitbitauth.data.FitbitAccessToken
import com.velsavo.fitbitauth.result.ApiResult
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fitbit's OAuth 2 token endpoint, called with the app's client id and secret as Basic
 * authorization. The calls block: run them off the main thread.
 */
internal class AuthApi(private val okHttpClient: OkHttpClient) {

    /**
     * Uses the authorization_code grant, and the redirect_uri sent must be the same one used when
     * asking for the code.
     */
    fun exchangeCode(code: String, config: AuthorizationConfiguration): ApiResult =
        requestToken(
            config,
            FormBody.Builder()
                .add("grant_type", "authorization_code")
                .add("code", code)
                .add("client_id", config.clientCredentials.clientId)
                .add("redirect_uri", config.clientCredentials.redirectUrl)
                .build()
        )

    /**
     * The refresh request also sends the lifetime wanted, from config.expiresIn.
     */
    fun refreshToken(refreshToken: String, config: AuthorizationConfiguration): ApiResult =
        requestToken(
            config,
            FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token", refreshToken)
                .add("expires_in", config.expiresIn.toString())
                .build()
        )

    fun revoke(accessToken: String, config: AuthorizationConfiguration) {
        val body = FormBody.Builder().add("token", accessToken).build()
        // The response is closed without being read. Network errors are thrown to the caller,
        // where the token calls would wrap them in Crashed.
        okHttpClient.newCall(post(config, "/oauth2/revoke", body)).execute().close()
    }

    /**
     * Turns Fitbit's answer into the stored token: its lifetime becomes an expiration date in
     * epoch seconds, and its space-separated scope a list of scope names.
     */
    private fun requestToken(config: AuthorizationConfiguration, body: FormBody): ApiResult = try {
        okHttpClient.newCall(post(config, "/oauth2/token", body)).execute().use { response ->
            val json = JSONObject(response.body?.string().orEmpty())
            if (response.isSuccessful) {
                // The expiration is the current epoch second plus expires_in, so 1000 plus 28800
                // gives 29800. A scope of "activity  sleep" becomes ["activity","sleep"], dropping
                // the blank produced by the double space. A missing token field throws and becomes
                // Crashed.
                val token = JSONObject()
                    .put("access_token", json.getString("access_token"))
                    .put("refresh_token", json.getString("refresh_token"))
                    .put("user_id", json.getString("user_id"))
                    .put("expiration_date", System.currentTimeMillis() / 1000 + json.getLong("expires_in"))
                    .put("scopes", JSONArray(json.optString("scope").split(' ').filter { it.isNotBlank() }))
                ApiResult.Success(FitbitAccessToken(token))
            } else {
                // For a non-2xx status the parsed body is handed to ErrorResponse.
                ApiResult.Error(ErrorResponse(json))
            }
        }
    } catch (e: Exception) {
        // Catching Exception means parse, network and I/O failures all come back as Crashed and
        // are never thrown.
        ApiResult.Crashed(e)
    }

    private fun post(config: AuthorizationConfiguration, path: String, body: FormBody): Request {
        // The header is the Base64 of "clientId:clientSecret", and NO_WRAP keeps line breaks out
        // of the header value.
        val credentials = config.clientCredentials.run { "$clientId:$clientSecret" }
        return Request.Builder()
            .url(config.apiServer + path)
            .header("Authorization", "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP))
            .post(body)
            .build()
    }
}
