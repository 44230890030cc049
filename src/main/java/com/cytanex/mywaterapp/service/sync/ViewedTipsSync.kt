/*
 * Sends a viewed-tips sync request through ApiRouter.Sync.syncViewedTips, using the account token
 * and user id. After a success it sets the viewedTips preference to null, and after an error it
 * only prints the stack trace.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.logDebug

internal class ViewedTipsSync(private val service: SyncDrinksService) {
    suspend fun run() {
        val accessToken = service.account.token!!
        val userId = service.account.userId.toString()
        ApiRouter.Sync.syncViewedTips(accessToken, userId).let { result ->
            when(result) {
                is WaterResult.Success -> {
                    service.logDebug(message = "send user viewed tips is success")
                    // The stored viewedTips are dropped only after a success, so an error keeps
                    // them as they were.
                    AppPreferences.getWaterPrefs().viewedTips = null

                }
                is WaterResult.Error -> result.exception.printStackTrace()
            }
        }
    }
}
