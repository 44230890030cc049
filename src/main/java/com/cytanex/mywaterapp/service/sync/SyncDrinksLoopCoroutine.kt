/*
 * Reads the pending drinks JSON from preferences and uploads it through sendDrinks, in chunks of
 * 250 when the array is longer, then runs syncAllDrinks once the last chunk is sent successfully.
 * A failed send or a JSON parse error calls notifySyncError(true). With no pending drinks,
 * syncAllDrinks still runs if deleted drinks await sync; otherwise, when started from login,
 * UpdateService is started with the fromLogin extra.
 */
package com.cytanex.mywaterapp.service.sync

import android.content.Intent
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.logDebug
import org.json.JSONArray

suspend fun SyncDrinksService.syncDrinksLoopCoroutine() {
    val prefValue = AppPreferences.getWaterPrefs().getDrinksForSync()
    if (prefValue != null) {
        try {
            val jsonDrinks = JSONArray(prefValue)
            // Arrays of 250 or fewer drinks go out in a single request.
            if (jsonDrinks.length() > 250  ) {

                // Large lists are sent in batches of 250 drinks
                var arr = JSONArray()
                var pos = 0

                while (pos < jsonDrinks.length()) {

                    arr.put(jsonDrinks.get(pos))

                    // For 600 drinks, full chunks are sent at pos 249 and 499, and the remaining
                    // 100 go out at pos 599 through the else branch.
                    if ((pos + 1) % 250 == 0) {
                        if (sendDrinks(arr)) {
                            arr = JSONArray()
                            // A count that is a multiple of 250 ends on a full batch.
                            if (pos == jsonDrinks.length() - 1) syncAllDrinks()
                        } else {
                            notifySyncError(true)
                        }
                    } else {
                        if (pos == jsonDrinks.length() - 1) {
                            if (sendDrinks(arr)) {
                                syncAllDrinks()
                            } else {
                                notifySyncError(true)
                            }
                        }
                    }
                    pos++
                }
            } else {
                if ( sendDrinks(jsonDrinks)) {
                    syncAllDrinks()
                }else{
                    notifySyncError(true)

                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            notifySyncError(true)
        }
    } else {
        if (AppPreferences.getWaterPrefs().getDeletedDrinksForSync() == null) {
            logDebug(message = "no drinks items :( -> not sync")
            if (fromLogin) {
                startService(

                    Intent(
                        this,
                        UpdateService::class.java
                    ).apply {
                        putExtra("fromLogin", fromLogin)
                    })
            }
        } else {
            syncAllDrinks()
        }
    }

}
