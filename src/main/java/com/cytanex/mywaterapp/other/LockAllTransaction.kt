/*
 * Wraps AdviceContainer.lockAll as a Realm.Transaction so it can run inside a Realm write
 * transaction.
 */
package com.cytanex.mywaterapp.other

import com.cytanex.mywaterapp.data.container.AdviceContainer
import io.realm.Realm

class LockAllTransaction(private val adviceContainer: AdviceContainer) : Realm.Transaction {

    override fun execute(realm: Realm) = adviceContainer.lockAll()

}
