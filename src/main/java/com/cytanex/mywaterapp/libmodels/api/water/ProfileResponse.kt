package com.cytanex.mywaterapp.libmodels.api.water

import com.google.gson.annotations.SerializedName

/**
 * Profile part of an AccountResponse as Gson reads it. Its keys mix camelCase, such as userId and
 * havePremium, with snake_case, such as user_email, and each key must match the server exactly,
 * while Account writes all of its keys in snake_case. Account.of replaces or passes on the
 * nullable values.
 */
class ProfileResponse(
    @SerializedName("userId")
    val userId: Long,
    @SerializedName("user_email")
    val userEmail: String?,
    @SerializedName("user_login")
    val userLogin: String?,
    @SerializedName("user_name")
    val userName: String?,
    @SerializedName("user_ava")
    val userAva: String,
    @SerializedName("registrationDate")
    val registrationDate: Long,
    @SerializedName("is_private")
    val isPrivate: String?,
    @SerializedName("lastSeen")
    val lastSeen: String?,
    @SerializedName("havePremium")
    val havePremium: String?,
    @SerializedName("premium_expired_at")
    val premiumExpiredAt: Long?,
    @SerializedName("awards")
    val awards: String?,
    @SerializedName("haveTips")
    val haveTips: String = "0",
    @SerializedName("tips")
    val tips: String?,
    @SerializedName("shareCount")
    val shareCount: Int = 0
)
