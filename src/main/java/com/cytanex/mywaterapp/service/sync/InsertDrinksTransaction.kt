/*
 * Realm transaction that copies the given list of drink objects into the realm it runs on.
 */
package com.cytanex.mywaterapp.service.sync

import io.realm.Realm
import io.realm.RealmModel

/**
 * Сохраняет новые напитки в базу
 */
class InsertDrinksTransaction(
  private val newDrinks: ArrayList<RealmModel>
) : Realm.Transaction {
  override fun execute(realm: Realm) {
    realm.copyToRealm(newDrinks)
  }
}
