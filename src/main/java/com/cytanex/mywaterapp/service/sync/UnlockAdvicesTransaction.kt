/*
 * Realm transaction that unlocks all advices through an AdviceContainer built on the realm given
 * at construction, not on the execute argument.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.data.container.AdviceContainer
import io.realm.Realm

/**
 * Открывает все советы
 */
class UnlockAdvicesTransaction(private val realm: Realm) : Realm.Transaction {
  override fun execute(realm: Realm) {
    val adviceContainer = AdviceContainer(this.realm)
    adviceContainer.unlockAll()
  }
}
