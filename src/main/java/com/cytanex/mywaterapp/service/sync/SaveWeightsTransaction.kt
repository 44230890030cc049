/*
 * Realm transaction that hands synced weights to WeightManager.saveFromSync, using the realm given
 * at construction instead of the execute argument.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.data.entity.realm.Weight
import io.realm.Realm

class SaveWeightsTransaction(
  private val weights: List<Weight>,
  private val realm: Realm
) : Realm.Transaction {
  override fun execute(realm: Realm) {
    WeightManager.saveFromSync(weights, this.realm)
  }
}
