/*
 * Realm transaction that unlocks every tip through AdviceContainer, holding no state between runs.
 */
package com.cytanex.mywaterapp.other

import com.cytanex.mywaterapp.data.container.AdviceContainer
import io.realm.Realm

object UnlockAllTransaction : Realm.Transaction {
    override fun execute(realm: Realm) {
        AdviceContainer(realm).unlockAll()
    }

}
