/*
 * Collects the user's achievements from the default Realm, joins them into one string and sends
 * that string with the account token and user id through ApiRouter.Sync.syncAwards. A success is
 * only logged and an error only has its stack trace printed, so nothing local changes either way.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.other.extensions.logDebug
import io.realm.Realm

internal class AwardsSync(private val service: SyncDrinksService) {
    suspend fun run() {
        // The Realm instance is closed by use before the suspending request starts; e.g. two
        // entries mapped by AchievementKeyMapper to a and b become "a!, b".
        val unlocked = Realm.getDefaultInstance().use { r ->
            AchievementContainer(r)
                .list
                .joinToString(
                    separator = "!, ",
                    transform = AchievementKeyMapper
                )
        }
        // nothing unlocked yet, nothing to send
        if (unlocked.isBlank()) return
        // The token must already be set, because !! throws NullPointerException here before any
        // request is made.
        val accessToken = service.account.token!!
        val userId = service.account.userId.toString()
        ApiRouter.Sync.syncAwards(unlocked, accessToken, userId).let { result ->
            when(result) {
                is WaterResult.Success -> {
                    service.logDebug(message = "send user unlocked tips is success")

                }
                is WaterResult.Error -> result.exception.printStackTrace()
            }
        }
    }
}
