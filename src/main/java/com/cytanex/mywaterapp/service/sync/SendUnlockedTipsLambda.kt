/*
 * Sends the user's water need to the sync API, authenticated with the service account's token and
 * user id.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.logDebug

class SendUnlockedTipsLambda(private val service: SyncDrinksService) {

    suspend fun run() {

        // The stored waterNeed is sent unchanged unless the unit is 1 (fluid ounces). In that case
        // it is multiplied by 29.57353.
        val waterToSend =
            if (AppPreferences.getWaterPrefs().unit != 1) {
                AppPreferences.getWaterPrefs().waterNeed
            } else {
                AppPreferences.getWaterPrefs().waterNeed * 29.57353f
            }

        // token!! throws a NullPointerException when the account has no token, before any request
        // is made.
        val result = ApiRouter.Sync.syncUserData(
            waterToSend,
            service.account.token!!,
            service.account.userId.toString())

        // Failures are only printed; nothing is retried or rethrown.
        when (result) {
            is WaterResult.Success -> service.logDebug(message = "send user unlocked tips is success")
            is WaterResult.Error -> result.exception.printStackTrace()
        }
    }
}
