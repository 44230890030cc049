/*
 * Realm transaction that sets the sort of each water entry to the index of its drink_tag within
 * drinkTags.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.data.container.WaterContainer
import io.realm.Realm

class SortDrinksTransaction(
  private val drinkTags: Array<String>,
  private val waterContainer: WaterContainer
) : Realm.Transaction {
  override fun execute(realm: Realm) {
    for (j in drinkTags.indices) {
      var i = 0
      val wSize = waterContainer.count
      while (i < wSize) {
        // Each tag is parsed with toInt on every pass, so a non-numeric tag throws. If a tag
        // appears twice, the later index overwrites the earlier one.
        if (waterContainer.getWater(i).drink_tag == drinkTags[j].toInt()) {
          waterContainer.getWater(i).sort = j
        }
        i++
      }
    }
  }
}
