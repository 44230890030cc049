/*
 * Holds at most one token, stored as JSON under a fixed key in private preferences. save
 * overwrites any earlier token, clear removes it, and getToken throws
 * FitbitNotAuthenticatedException when nothing is stored.
 */
package com.velsavo.fitbitauth

import android.content.Context
import com.velsavo.fitbitauth.data.FitbitAccessToken
import com.velsavo.fitbitauth.exceptions.FitbitNotAuthenticatedException
import org.json.JSONObject

/**
 * Keeps the one signed-in account's token as JSON in the library's own preferences.
 */
internal class TokenStorage(context: Context) {
    private val prefs = context.getSharedPreferences("fitbit_auth", Context.MODE_PRIVATE)

    fun save(token: FitbitAccessToken) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString(KEY_TOKEN, token.toJsonString()).apply()
    }

    fun getToken(): FitbitAccessToken {
        val json = prefs.getString(KEY_TOKEN, null) ?: throw FitbitNotAuthenticatedException()
        return FitbitAccessToken(JSONObject(json))
    }

    fun clear() {
        prefs.edit().remove(KEY_TOKEN).apply()
    }

    private companion object {
        const val KEY_TOKEN = "token"
    }
}
