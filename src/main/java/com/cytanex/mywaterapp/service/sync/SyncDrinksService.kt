/*
 * An IntentService that, for each intent it receives, launches independent sync jobs on IO
 * coroutines and returns without waiting for them. Server jobs start only when the stored account
 * has a token, and the optional ones only when their preference flags report pending data. Fitbit
 * sync is checked separately and does not depend on that token. Jobs receive the service itself,
 * so they share its account and fromLogin fields and can call its send, refresh and error helpers.
 * A "wrongPassword" server error clears user data, opens DialogActivity and stops the service.
 */
package com.cytanex.mywaterapp.service.sync

import android.app.IntentService
import android.content.Intent
import com.velsavo.fitbitauth.AuthResult
import com.velsavo.fitbitauth.data.FitbitAccessToken
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.FitbitApiRouter
import com.cytanex.mywaterapp.api.responses.fitbit.FitbitResult
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.data.entity.realm.Weight
import com.cytanex.mywaterapp.other.GsonProvider
import com.cytanex.mywaterapp.other.extensions.launchOnIo
import com.cytanex.mywaterapp.other.extensions.logDebug
import com.cytanex.mywaterapp.other.extensions.postOnAppHandler
import com.cytanex.mywaterapp.other.AppPreferences.getFitPrefs
import com.cytanex.mywaterapp.other.AppPreferences.getWaterPrefs
import com.cytanex.mywaterapp.ui.other.DialogActivity
import io.realm.Realm
import kotlinx.coroutines.GlobalScope
import org.json.JSONArray

@Deprecated("")
class SyncDrinksService : IntentService(SyncDrinksService::class.qualifiedName) {

    /**
     * Read once when the service instance is created. sendDrinks and sendDeletedDrinks dereference
     * its token with !!, so they must only run when the token is non-null.
     */
    internal val account: Account = getWaterPrefs().account
    /**
     * Decides whether UpdateService is started after a successful deletion sync and whether
     * notifySyncError posts anything.
     */
    internal var fromLogin = false

    override fun onHandleIntent(intent: Intent?) {
        if (null == intent) return

        logDebug(message = "Start send data to server")

        // Set from the extra when present; otherwise reset to false for this intent.
        if (null != intent.extras && intent.hasExtra("fromLogin")) {
            fromLogin = intent.getBooleanExtra("fromLogin", false)
        } else {
            fromLogin = false
        }

        // Without a token no server job starts, but the Fitbit check below still runs.
        if (null == account.token) {
            logDebug(message = "no account :( -> not sync")
        } else {

            logDebug(message = "start sync -> start service")

            // Each job runs in its own GlobalScope coroutine, so the jobs run concurrently and are
            // not tied to this onHandleIntent call.
            GlobalScope.launchOnIo {
                syncDrinksLoopCoroutine()
            }
            GlobalScope.launchOnIo {
                SendUnlockedTipsLambda(this@SyncDrinksService).run()
            }
            GlobalScope.launchOnIo {
                WeightSyncBlock(this@SyncDrinksService).run()
            }
            GlobalScope.launchOnIo {
                AwardsSync(this@SyncDrinksService).run()
            }
            // These jobs are launched only when preferences record pending changes, views or
            // shares.
            if (getWaterPrefs().isDefaultVolumesChanged) {
                GlobalScope.launchOnIo {
                    syncDefaultVolumesCoroutine()
                }
            }
            if (getWaterPrefs().isChangedDrinksOrder) {
                GlobalScope.launchOnIo {
                    syncDrinksOrderCoroutine()
                }
            }
            if (getWaterPrefs().isNeedSendUnlockTips) {
                GlobalScope.launchOnIo {
                    UnlockedTipsSync(this@SyncDrinksService).run()
                }
            }

            if (null != getWaterPrefs().viewedTips) {
                GlobalScope.launchOnIo {
                    ViewedTipsSync(this@SyncDrinksService).run()
                }
            }
            if (getWaterPrefs().userShareCount > 0) {
                GlobalScope.launchOnIo {
                    ShareCountSync(this@SyncDrinksService).run()
                }
            }
        }

        // Independent of the account token: it needs only the Fitbit flag and a signed-in Fitbit
        // auth.
        if (getFitPrefs().isFitbitSync) {
            if (MWApplication.Accessors.requireFitbitAuth().isSignedIn) {
                logDebug(message = "Fitbit drinks sync started")
                GlobalScope.launchOnIo {
                    FitbitSyncLambda(this@SyncDrinksService).run()
                }
            } else {
                logDebug(message = "Not logged in Fitbit account :( -> not sync")
            }
        }
    }

    /**
     * Sends the queued deleted drinks as a JSON array. Both the drinksForSync and
     * deletedDrinksForSync preferences are cleared only after the last send succeeds; any failure
     * leaves them for a later run.
     */
    suspend fun syncAllDrinks() {
        val deletedString: String? = getWaterPrefs().deletedDrinksForSync
        // With nothing to delete, the pending drinks preference is cleared at once, and a
        // login-triggered sync moves straight on to UpdateService.
        if (deletedString == null) {
            getWaterPrefs().drinksForSync = null
            logDebug(message = "no deleted items :( -> not deleted sync")

            if (fromLogin) {
                startService(Intent(this, UpdateService::class.java).apply {
                    putExtra("fromLogin", fromLogin)
                })
            }
        } else {
            try {

                val deleteData = JSONArray(deletedString)

                val sizeDeletedData = deleteData.length()

                // Large lists are sent in chunks of 250 items
                if (sizeDeletedData > 250) {

                    // With 600 items, sends happen at i=249 (250 items), i=499 (250) and i=599
                    // (the final 100). A failed intermediate chunk is reported but tempArray is
                    // not reset, so those items go out again with the next 250.
                    var tempArray = JSONArray()

                    for (i in 0 until sizeDeletedData) {

                        tempArray.put(deleteData[i])

                        // The i + 1 != size check keeps an exact multiple of 250, such as 500,
                        // from being sent both here and in the final branch.
                        if ((i + 1) % 250 == 0 && i + 1 != sizeDeletedData) {
                            if (!sendDeletedDrinks(tempArray))
                                notifySyncError(true)
                            else
                                tempArray = JSONArray()
                        } else if (i + 1 == sizeDeletedData) {
                            if (!sendDeletedDrinks(tempArray)) {
                                notifySyncError(true)
                            } else {
                                getWaterPrefs().drinksForSync = null
                                getWaterPrefs().deletedDrinksForSync = null

                                if (fromLogin) {
                                    startService(Intent(this, UpdateService::class.java).apply {
                                        putExtra("fromLogin", fromLogin)
                                    })
                                }
                            }
                        }
                    }
                } else if (!sendDeletedDrinks(deleteData)) {
                    notifySyncError(true)
                } else {
                    getWaterPrefs().drinksForSync = null
                    getWaterPrefs().deletedDrinksForSync = null

                    if (fromLogin) {
                        startService(Intent(this, UpdateService::class.java).apply {
                            putExtra("fromLogin", fromLogin)
                        })
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                notifySyncError(true)
            }
        }
    }

    /**
     * The preference holds comma-separated Fitbit log ids. A non-numeric entry makes toLong throw,
     * and this method does not catch that exception.
     */
    suspend fun deleteFitbitDrinks(token: FitbitAccessToken) {
        val deleteDrinks: String? = getWaterPrefs().fitbitDeletedDrinksForSync
        if (deleteDrinks == null) {
            logDebug("Fitbit.sync", "No Fitbit deleted drinks :( -> nothing to delete")
        } else {
            // Cleared before the loop, so a re-queue below starts from what was added since. For
            // example, with "5,7" stored and id 5 failing on an expired token, the preference
            // becomes "5,7" again.
            getWaterPrefs().fitbitDeletedDrinksForSync = null
            val drinks = deleteDrinks.split(",")
            for (drink in drinks) {
                val result = FitbitApiRouter.deleteWater(drink.toLong(), token.accessToken)
                if (result is FitbitResult.Success) {
                    logDebug("Fitbit.sync", "Fitbit drink deleted: $drink")
                } else if (result is FitbitResult.Error) {
                    val exceptionMessage = result.exception.message
                    // Only an "expired_token" error re-queues the ids and refreshes the token. Any
                    // other error drops that id, and the loop keeps going with the same token
                    // object.
                    if (exceptionMessage?.equals("expired_token", ignoreCase = true) == true) {
                        // Put the drinks back so they are deleted after the token refresh
                        if (!deleteDrinks.isBlank()) {
                            logDebug(
                                "Fitbit.sync",
                                "Huston, we have a problem! We have errored deleted drinks: "
                                        + deleteDrinks
                            )
                            var newDeleteDrinks = deleteDrinks
                            val previousDeletedDrinksString: String? =
                                getWaterPrefs().fitbitDeletedDrinksForSync
                            if (previousDeletedDrinksString != null) newDeleteDrinks =
                                "$previousDeletedDrinksString,$newDeleteDrinks"
                            getWaterPrefs().fitbitDeletedDrinksForSync = newDeleteDrinks
                        } else {
                            logDebug(
                                "Fitbit.sync",
                                "deleteDrinks length: " + deleteDrinks.length + " and string: "
                                        + deleteDrinks
                            )
                        }
                        refreshFitbitToken()
                    }
                }
            }
        }
    }

    /**
     * Sends weights in chunks of 250. Only a successful chunk is marked as synced; a failed chunk
     * is left unmarked.
     */
    suspend fun syncDrinkBatches(chunks: List<Weight>, filterLambda: suspend (String) -> WaterResult<*>) {
        // 600 weights become chunks of 250, 250 and 100. Each chunk is serialized with Gson and
        // passed to the caller's request lambda.
        for (chunk in chunks.chunked(250)) {
            val drinksJson = GsonProvider.gson.toJson(chunk)
            when (filterLambda.invoke(drinksJson)) {
                is WaterResult.Success -> {
                    // use closes the Realm instance after the transaction, even if it throws.
                    Realm.getDefaultInstance().use { realm ->
                        realm.executeTransaction(MarkChunkSyncedTransaction(chunk))
                    }
                }
                is WaterResult.Error -> {
                }
            }
        }
    }

    /**
     * The outcome sets the Fitbit sync flag. A failed refresh turns it off, so onHandleIntent
     * skips the Fitbit sync until the flag is set again.
     */
    internal suspend fun refreshFitbitToken() {
        logDebug("Fitbit.sync", "Need refresh fitbit token!")

        val auth = MWApplication.Accessors.requireFitbitAuth()

        val authResult = auth.fetchAuthResult()

        if (authResult == AuthResult.Success) {
            logDebug("Fitbit.sync", "Fitbit token refresh is successful!")
            getFitPrefs().isFitbitSync = true
        } else {
            logDebug("Fitbit.sync", "Fitbit token refresh is not successful!")
            getFitPrefs().isFitbitSync = false
        }
    }

    /**
     * Errors are only surfaced for login-triggered syncs. The flag travels to
     * EventBus.syncErrorEvent through SyncStatusCallback on the app handler.
     */
    internal fun notifySyncError(isError: Boolean) {
        if (fromLogin) {
            postOnAppHandler(SyncStatusCallback(isError))
        }
    }

    /**
     * Returns true only for WaterResult.Success. The array is sent as a single JSON string
     * together with the account's token and user id.
     */
    private suspend fun sendDeletedDrinks(deleteDrinks: JSONArray): Boolean {
        val result = ApiRouter.Sync.sendDeletedDrinks(
            deleteDrinks.toString(),
            account.token!!,
            account.userId.toString()
        )
        return when (result) {
            is WaterResult.Success -> {
                true
            }
            is WaterResult.Error -> {
                // An error message containing "wrongPassword" logs the user out, while the method
                // still returns false so the caller reports a sync error.
                if (result.exception.message?.contains("wrongPassword") == true) {
                    showLoginDialog()
                }
                false
            }
        }
    }

    /**
     * Follows the same contract as sendDeletedDrinks, but for the drinks endpoint.
     */
    internal suspend fun sendDrinks(drinks: JSONArray): Boolean {
        val result = ApiRouter.Sync.sendDrinks(
            drinks.toString(),
            account.token!!,
            account.userId.toString()
        )
        return when (result) {
            is WaterResult.Success -> {
                true
            }
            is WaterResult.Error -> {
                if (result.exception.message?.contains("wrongPassword") == true) {
                    showLoginDialog()
                }
                false
            }
        }
    }

    private fun showLoginDialog() {
        // Clears the stored user data before asking the user to log in again.
        getWaterPrefs().clearUserData()
        val intent = Intent(
            this@SyncDrinksService,
            DialogActivity::class.java
        )
        // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        // stopSelf does not cancel the GlobalScope coroutines that are already running.
        stopSelf()
    }
}
