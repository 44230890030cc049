/*
 * Locks every advice in one Realm transaction, through an AdviceContainer built on the
 * constructor's Realm rather than execute's.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.data.container.AdviceContainer
import io.realm.Realm

class LockAllAdvicesTransaction(val realm: Realm) : Realm.Transaction {
    override fun execute(realm2: Realm) {
        val adviceContainer = AdviceContainer(realm)
        adviceContainer.lockAll()
    }
}
