/*
 * Wraps one token's JSON object and reads each field from it on every access, so no parsed state
 * is kept.
 */
package com.velsavo.fitbitauth.data

import com.velsavo.fitbitauth.Scope
import java.util.EnumSet
import org.json.JSONObject

class FitbitAccessToken(private val json: JSONObject) {
    // "expiration_date" is stored in epoch seconds; a missing value counts as expired
    val isExpired: Boolean
        get() = json.optLong("expiration_date", 0) < System.currentTimeMillis() / 1000

    val accessToken: String get() = json.optString("access_token", null)
    val refreshToken: String get() = json.optString("refresh_token", null)
    /**
     * Each string must match a Scope constant name exactly, since valueOf throws
     * IllegalArgumentException otherwise; EnumSet keeps the scopes in enum order and drops
     * duplicates.
     */
    val scopes: Set<Scope> get() {
        val jsonArray = json.optJSONArray("scopes")
        val scopes = EnumSet.noneOf(Scope::class.java)
        for (i in 0 until jsonArray.length()) {
            val jsonArrayString = jsonArray.getString(i)
            val scope = Scope.valueOf(jsonArrayString)
            scopes.add(scope)
        }

        return scopes
    }

    override fun toString() = "FitbitAccessToken(json=$json)"
    val userId: String get() = json.optString("user_id", null)
    override fun hashCode() = json.hashCode()

    override fun equals(other: Any?) = if (this === other) true
    else (other is FitbitAccessToken) && json == other.json

    fun toJsonString() = json.toString()
}
