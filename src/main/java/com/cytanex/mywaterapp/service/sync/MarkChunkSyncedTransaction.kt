/*
 * Marks a chunk of Weight records as synced by passing them, with the transaction's Realm, to
 * WeightManager.markAsSynced.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.data.entity.realm.Weight
import io.realm.Realm

/* Помечает чанк как синхронизированный */
class MarkChunkSyncedTransaction(val chunk:List<Weight>) : Realm.Transaction {
	override fun execute(realm: Realm) {
		WeightManager.markAsSynced(chunk, realm)
	}
}
