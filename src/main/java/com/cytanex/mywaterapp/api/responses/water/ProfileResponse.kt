/*
 * Gson model of a user profile that maps both snake_case and camelCase JSON keys onto Kotlin
 * properties.
 */
package com.cytanex.mywaterapp.api.responses.water

import com.google.gson.annotations.SerializedName

/**
 * Flags such as isPrivate, havePremium and haveTips arrive as strings rather than booleans; when
 * the object is built in Kotlin without them, haveTips falls back to "0" and shareCount to 0.
 */
class ProfileResponse(
    @SerializedName("userId") val userId: Long,
    @SerializedName("user_email") val userEmail: String?,
    @SerializedName("user_login") val userLogin: String?,
    @SerializedName("user_name") val userName: String?,
    @SerializedName("user_ava") val userAva: String,
    @SerializedName("registrationDate") val registrationDate: Long,
    @SerializedName("is_private") val isPrivate: String?,
    @SerializedName("lastSeen") val lastSeen: String?,
    @SerializedName("havePremium") val havePremium: String?,
    @SerializedName("premium_expired_at") val premiumExpiredAt: Long?,
    @SerializedName("awards") val awards: String?,
    @SerializedName("haveTips") val haveTips: String = "0",
    @SerializedName("tips") val tips: String?,
    @SerializedName("shareCount") val shareCount: Int = 0
)
