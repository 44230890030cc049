/*
 * Stores parts of an account response according to a numeric action code and reports the outcome
 * as an AccountUpdateResult. handleAccountResponse is the public entry point: it calls
 * applyAccountAction, turns the WaterException thrown for an unknown code into an Error result,
 * and otherwise returns Empty. The full-account branch also sends the user id and email to
 * Amplitude, Firebase Analytics and OneSignal before saving the parsed Account. It then runs
 * UnlockAllTransaction in Realm when PremiumManager reports premium.
 */
package com.cytanex.mywaterapp.other

import android.content.Context
import com.amplitude.api.Amplitude
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.onesignal.OneSignal
import com.cytanex.mywaterapp.api.responses.water.AccountResponse
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.other.exceptions.WaterException
import io.realm.Realm
import org.json.JSONObject

class AccountActionHandler {

    // actionType selects which part of the account response is stored
    private fun applyAccountAction(response: AccountResponse, actionType: Int) {
        when (actionType) {

            // Codes 174 and 194 share this branch: each call sets the analytics identity first,
            // then overwrites the saved Account.
            174, 194 -> {
                val id = response.profile.userId.toString()
                val idJson = JSONObject().put("ourUserId", id)
                Amplitude.getInstance().setUserProperties(idJson)
                Firebase.analytics.setUserId(id)
                // A null email becomes an empty string, which is then what all three services
                // receive as the email.
                val email = response.profile.userEmail ?: ""
                val emailJson = JSONObject().put("email", email)
                Amplitude.getInstance().setUserProperties(emailJson)
                Firebase.analytics.setUserProperty("email", email)
                OneSignal.setEmail(email, null, null)
                AppPreferences.getWaterPrefs().saveAccount(Account.parseAccountData(response))
                // if premium - unlock all
                if (PremiumManager.isPremium()) {
                    // use closes the default Realm instance when the transaction ends, even if it
                    // throws; the premium check runs only after the Account is saved.
                    Realm.getDefaultInstance().use {
                        it.executeTransaction(UnlockAllTransaction)
                    }
                }
            }

            885 -> {
                AppPreferences.getWaterPrefs().setUserAva(response.profile.userAva)
            }

            337 -> {
                AppPreferences.getWaterPrefs().setUserToken(response.token)
            }

            535 -> {
                AppPreferences.getWaterPrefs().setUserContacts(
                    response.profile.userEmail,
                    response.profile.userLogin,
                    response.profile.userName
                )
            }

            else -> throw WaterException("Unknown account action type!")
        }
    }

    /**
     * Only WaterException becomes AccountUpdateResult.Error; any other exception from applyAccountAction
     * propagates to the caller.
     */
    fun handleAccountResponse(response: AccountResponse, context: Context, actionType: Int): AccountUpdateResult {
        try {
            applyAccountAction(response, actionType)
        } catch (ex: WaterException) {
            return AccountUpdateResult.Error(ex)
        }
        // Reached only when the code matched a branch and none of its writes threw.
        return AccountUpdateResult.Empty()
    }
}
