/*
 * Realm transaction that calls unlockAll on the supplied advice container, ignoring the realm
 * argument.
 */
package com.cytanex.mywaterapp.ui.setting

import com.cytanex.mywaterapp.data.container.AdviceContainer
import io.realm.Realm

class UnlockAllTransaction(
    private val adviceContainer: AdviceContainer
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        adviceContainer.unlockAll()
    }
}
