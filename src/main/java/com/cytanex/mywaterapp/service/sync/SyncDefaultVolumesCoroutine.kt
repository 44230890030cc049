/*
 * Sends the stored default volumes to the sync API with the service account's token and user id,
 * and on success clears the preference flag marking them as changed.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.container.DefaultVolumeContainer
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.logDebug

suspend fun SyncDrinksService.syncDefaultVolumesCoroutine() {


    DefaultVolumeContainer.getDefaultVolumes(this).run {

        // The container yields a pair whose first and second become the first two API arguments;
        // account.token must be non-null or !! throws.
        when (val result = ApiRouter.Sync.syncDefaultVolumes(this.first, this@run.second, account.token!!, account.userId.toString())) {
            is WaterResult.Success -> {
                this@syncDefaultVolumesCoroutine.logDebug(message = "send user unlocked tips is success")
                // Cleared only on success, so a failed call leaves the flag set for a later sync.
                AppPreferences.getWaterPrefs().isDefaultVolumesChanged = false
            }
            is WaterResult.Error -> result.exception.printStackTrace()
        }

    }

}
