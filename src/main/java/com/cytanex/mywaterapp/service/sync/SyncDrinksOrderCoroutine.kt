/*
 * Uploads the drink order to the sync API as each WaterContainer item's drink_tag, in list order,
 * joined with "!!;;, ". On success it clears the isChangedDrinksOrder preference; on error it only
 * prints the stack trace, so the flag stays set.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.container.WaterContainer
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.logDebug
import io.realm.Realm

suspend fun SyncDrinksService.syncDrinksOrderCoroutine() {
    // use closes the Realm instance once the string is built, before the network call runs.
    ApiRouter.Sync.syncDrinksOrder(
        Realm.getDefaultInstance().use { realm ->
            WaterContainer(realm)
                .list
                .map { it.drink_tag }
                .joinToString("!!;;, ")
        },
        account.token!!,
        account.userId.toString()
    ).run {
        when (this) {
            is WaterResult.Success -> {
                this@syncDrinksOrderCoroutine.logDebug(message = "send user unlocked tips is success")
                AppPreferences.getWaterPrefs().isChangedDrinksOrder = false
            }
            is WaterResult.Error -> this.exception.printStackTrace()
        }
    }
}
