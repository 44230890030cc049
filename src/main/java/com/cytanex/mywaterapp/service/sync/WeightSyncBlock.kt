/*
 * Reads unsynced weights from the default Realm and groups them by their deleted value. Weights
 * with deleted 0 are sent with syncWeights and weights with deleted 1 with deleteWeights, both in
 * batches through service.syncDrinkBatches.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.data.container.WeightManager
import io.realm.Realm

internal class WeightSyncBlock(private val service: SyncDrinksService) {
  suspend fun run() {
    // The realm closes before any network call starts, and groups whose deleted value is neither 0
    // nor 1 are not sent here.
    val weightsByDeleted = Realm.getDefaultInstance().use { realm ->
      WeightManager.getUnsynced(realm).groupBy { it.deleted }
    }

    weightsByDeleted[0]?.let { weights ->
      service.syncDrinkBatches(weights) { body ->
        val account = service.account
        // The token!! throws if the account has no token.
        ApiRouter.Weight.syncWeights(body, account.userId.toString(), account.token!!)
      }
    }

    weightsByDeleted[1]?.let { weights ->
      service.syncDrinkBatches(weights) { body ->
        val account = service.account
        ApiRouter.Weight.deleteWeights(body, account.userId.toString(), account.token!!)
      }
    }
  }
}
