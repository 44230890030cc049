/*
 * Fetches server updates for the stored account and routes the result. On success, the response is
 * applied to the default Realm through UpdateService.applyUpdates, and then the sync timestamp is
 * saved. An error result stops the service and posts a SetSyncRunnable after 1.5 seconds. A thrown
 * IOException posts DisableSyncRunnable instead. When the service runs fromLogin, each path also
 * calls UpdateService.startUpdate, passing false after success and true otherwise.
 */
package com.cytanex.mywaterapp.service.sync

import android.content.Intent
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.GetUpdatesResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.logDebug
import com.cytanex.mywaterapp.ui.other.DialogActivity
import io.realm.Realm
import java.io.IOException

internal class FetchUpdatesBlock(private val service: UpdateService) {
  suspend fun run() {
    try {
      val account = AppPreferences.getWaterPrefs().account
      // The token!! throws if the account has no token, and the IOException handler below does not
      // catch that error.
      val result = ApiRouter.Sync.getUpdates(
        account.token!!,
        account.userId.toString()
      )
      handleResult(result)
    } catch (e: IOException) {
      e.printStackTrace()
      service.logDebug(message = "getUpdates updates not complete - network problems")

      if (service.fromLogin) {
        UpdateService.startUpdate(service, true)
      }

      service.mainHandler.postDelayed(DisableSyncRunnable.instance, 1500)
    }
  }

  private fun handleResult(result: WaterResult<GetUpdatesResponse>) {
    if (result is WaterResult.Success) {
      service.logDebug(message = "updates complete - status ok")

      // Taken before updates are applied and saved only after applyUpdates completes, so a
      // partly applied response keeps the previous timestamp.
      val syncTime = System.currentTimeMillis()

      if (service.fromLogin) {
        UpdateService.startUpdate(service, false)
      }

      Realm.getDefaultInstance().use { realm ->
        val response = result.data
        UpdateService.applyUpdates(service, response, realm)
      }
      AppPreferences.getWaterPrefs().lastSyncTimestamp = syncTime
    } else if (result is WaterResult.Error) {
      service.logDebug(message = "updates complete - status not ok")
      result.exception.printStackTrace()

      // A null message is treated as empty, so only an exception whose message is exactly
      // "wrongPassword" clears user data and opens DialogActivity.
      if ((result.exception.message ?: "") == "wrongPassword") {
        AppPreferences.getWaterPrefs().clearUserData()
        val intent = Intent(service, DialogActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        service.startActivity(intent)
      }

      service.stopSelf()

      if (service.fromLogin) {
        UpdateService.startUpdate(service, true)
      }

      // The flag is true unless the error itself is an IOException.
      service.mainHandler.postDelayed(
        SetSyncRunnable(result.exception !is IOException),
        1500
      )
    }
  }
}
