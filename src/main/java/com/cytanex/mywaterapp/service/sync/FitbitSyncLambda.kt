/*
 * Uploads drinks queued for Fitbit and records each returned log against the local drink. The
 * queue is a comma-separated preference string that is read, cleared, and then sent entry by entry
 * with the account's access token, in the unit matching the app's unit setting. Successes are
 * saved through SetFitbitLogIdTransaction. An expired-token error writes the queue back into the
 * preference and asks the service to refresh the token. deleteFitbitDrinks runs afterwards whether
 * or not anything was queued.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.api.FitbitApiRouter
import com.cytanex.mywaterapp.api.responses.fitbit.FitbitResult
import com.cytanex.mywaterapp.api.responses.fitbit.LogResponse
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.logDebug
import io.realm.Realm

class FitbitSyncLambda(private val syncService: SyncDrinksService) {

    suspend fun run() {
        val fitbitAccount = MWApplication.requireFitbitAuth().getToken()

        val unit = when (AppPreferences.getWaterPrefs().unit) {
            1 -> "fl oz"
            else -> "ml"
        }
        FitbitApiRouter.setUserId(fitbitAccount.userId)

        val fitbitSyncDrinks = AppPreferences.getWaterPrefs().fitbitDrinksForSync
        if (fitbitSyncDrinks == null) {
            syncService.logDebug(
                "Fitbit.sync",
                "No Fitbit drinks :( -> nothing to upload")
        } else {
            // Data is present in the following format:
            // <ID>:<volume>:<long time>,<ID2>:<volume>:<long time>,...
            val individualDrinks = fitbitSyncDrinks.split(",")

            val sortedErrors = individualDrinks.iterator()

            // The queue is cleared before uploading, so entries from this run stay queued only if
            // the expired-token branch writes them back. Drinks queued in the meantime are kept by
            // that branch's append.
            AppPreferences.getWaterPrefs().fitbitDrinksForSync = null

            while (sortedErrors.hasNext()) {
                val drink = sortedErrors.next()
                // An entry such as 42:250:1700000000000 splits into id 42, volume 250 and the
                // epoch millis. An entry with fewer than three fields throws
                // IndexOutOfBoundsException and ends the run before deleteFitbitDrinks.
                val drinkDetails = drink.split(":")

                // each drink entry contains an ID, a volume and a log timestamp
                val drinkRealmId = drinkDetails[0]
                val drinkVolume = drinkDetails[1]
                val drinkMillis = drinkDetails[2].toLong()

                val fitbitResult = FitbitApiRouter.logWater(
                    drinkVolume,
                    drinkMillis,
                    unit,
                    fitbitAccount.accessToken)
                when (fitbitResult) {
                    is FitbitResult.Success -> {
                        val r = fitbitResult.data as LogResponse
                        syncService.logDebug(
                            "Fitbit.sync", "Synced drink: ${r.waterLog}")
                        // Opens its own Realm instance for each successful upload, and use closes
                        // it afterwards.
                        Realm.getDefaultInstance().use {
                                realm -> realm.executeTransaction(
                            SetFitbitLogIdTransaction(
                                drinkRealmId,
                                fitbitResult))
                        }
                    }
                    is FitbitResult.Error -> {
                        // The message test ignores case. The whole original queue string, not just
                        // this entry, is appended to whatever is stored now, and the loop still
                        // goes on to the remaining entries.
                        if (fitbitResult.exception.message?.contains("expired_token", true) == true) {

                            // If the access token is expired, keep the drinks for the next sync
                            // and refresh the token.
                            if (fitbitSyncDrinks.isBlank()) {
                                syncService.logDebug(
                                    "Fitbit.sync",
                                    "syncDrinks length: ${fitbitSyncDrinks.length} and string: $fitbitSyncDrinks")
                            } else {
                                syncService.logDebug(
                                    "Fitbit.sync",
                                    "Huston, we have a problem! We have errored drinks: $fitbitSyncDrinks")

                                AppPreferences.getWaterPrefs().fitbitDrinksForSync =
                                    AppPreferences.getWaterPrefs().fitbitDrinksForSync
                                        ?.let { existingList ->
                                            "$existingList,$fitbitSyncDrinks"
                                        } ?: fitbitSyncDrinks
                            }
                            syncService.refreshFitbitToken()
                        }
                    }
                }
            }
        }
        syncService.deleteFitbitDrinks(fitbitAccount)
    }
}
