/*
 * Immutable snapshot of a user's profile plus token, which Gson reads and writes under snake_case
 * keys and which the companion's of builds from server data. Every parameter has a default, so a
 * no-argument constructor exists and keys missing from the JSON keep these defaults.
 */
package com.cytanex.mywaterapp.libmodels.account

import androidx.compose.runtime.Immutable

import com.google.gson.annotations.SerializedName
import com.cytanex.mywaterapp.libmodels.api.water.AccountResponse
import com.cytanex.mywaterapp.libmodels.api.water.ProfileResponse

@Immutable
data class Account(
    @SerializedName("user_id") val userId: Long = 0,
    @SerializedName("user_email") val userEmail: String = "",
    @SerializedName("user_login") val userLogin: String? = null,
    @SerializedName("user_name") val userName: String? = null,
    @SerializedName("user_ava") val userAva: String = "",
    @SerializedName("token") val token: String? = null,
    @SerializedName("registration_date") val registrationDate: Long = 0,
    @SerializedName("have_premium") val havePremium: String = "0",
    @SerializedName("premium_expired_at") val premiumExpiredAt: Long = 0,
    @SerializedName("have_tips") val haveTips: String? = null,
    @SerializedName("tips") val tips: String? = null,
    @SerializedName("share_count") val shareCount: Int = 0,
) {
    companion object {
        /**
         * Arguments are positional, so they must follow constructor order. A null email, premium
         * flag or expiry becomes "", "0" or 0, and isPrivate, lastSeen and awards are dropped.
         */
        fun of(response: AccountResponse): Account {
            val profile: ProfileResponse = response.profile
            val token = response.token
            return Account(
                profile.userId,
                profile.userEmail ?: "",
                profile.userLogin,
                profile.userName,
                profile.userAva,
                token,
                profile.registrationDate,
                profile.havePremium ?: "0",
                profile.premiumExpiredAt ?: 0,
                profile.haveTips,
                profile.tips,
                profile.shareCount
            )
        }
    }
}
