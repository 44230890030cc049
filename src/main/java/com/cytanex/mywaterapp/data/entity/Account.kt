/*
 * Holds a user's session token and profile fields, filled from network responses. Both factory
 * methods build a fresh Account and copy fields one by one, turning a null email into "", a null
 * premium flag into "0" and a null premium expiry into 0. The two differ only in whether a token
 * is present in the source.
 */
package com.cytanex.mywaterapp.data.entity

import com.cytanex.mywaterapp.api.responses.water.AccountResponse
import com.cytanex.mywaterapp.api.responses.water.ProfileResponse

class Account {
    var token: String? = null
    var userId: Long = 0
    var userEmail: String = ""
    var userLogin: String? = null
    var userName: String? = null
    var userAva: String = ""
    var shareCount: Int = 0
    var tips: String? = null
    var registrationDate: Long = 0
    var havePremium: String = "0"
    var premiumExpiredAt: Long = 0
    var haveTips: String? = null

    companion object {

        /**
         * Takes the token from the top-level response and every other field from its nested
         * profile.
         */
        fun parseAccountData(accountResponse: AccountResponse): Account {
            val mAccount = Account()
            val profileResponse = accountResponse.profile
            mAccount.token = accountResponse.token
            mAccount.userId = profileResponse.userId
            mAccount.userEmail = profileResponse.userEmail ?: ""
            mAccount.userLogin = profileResponse.userLogin
            mAccount.userName = profileResponse.userName
            mAccount.userAva = profileResponse.userAva
            mAccount.shareCount = profileResponse.shareCount
            mAccount.tips = profileResponse.tips
            mAccount.registrationDate = profileResponse.registrationDate
            mAccount.havePremium = profileResponse.havePremium ?: "0"
            mAccount.premiumExpiredAt = profileResponse.premiumExpiredAt ?: 0
            mAccount.haveTips = profileResponse.haveTips

            return mAccount
        }

        /**
         * Maps the same profile fields as parseAccountData but no token, so the returned Account
         * has a null token; it builds a new object rather than changing an existing Account.
         */
        fun updateAccount(profile: ProfileResponse) : Account {
            val mAccount = Account()
            mAccount.userId = profile.userId
            mAccount.userEmail = profile.userEmail ?: ""
            mAccount.userLogin = profile.userLogin
            mAccount.userName = profile.userName
            mAccount.userAva = profile.userAva
            mAccount.shareCount = profile.shareCount
            mAccount.tips = profile.tips
            mAccount.registrationDate = profile.registrationDate
            mAccount.havePremium= profile.havePremium ?: "0"
            mAccount.premiumExpiredAt  = profile.premiumExpiredAt ?: 0
            mAccount.haveTips = profile.haveTips

            return mAccount
        }
    }
}
