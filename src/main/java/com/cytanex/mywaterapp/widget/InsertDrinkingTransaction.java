/*
 * A Realm transaction that copies its held Drinking into the given realm; run through
 * executeTransaction, the copy commits or rolls back as one unit.
 */
package com.cytanex.mywaterapp.widget;

import com.cytanex.mywaterapp.data.entity.realm.Drinking;

import io.realm.Realm;

public final class InsertDrinkingTransaction implements Realm.Transaction {

  public final Drinking drinking;

  public InsertDrinkingTransaction(Drinking drinking) {
    this.drinking = drinking;
  }

  @Override
  public final void execute(Realm realm) {
    Drinking drinking = this.drinking;

    realm.copyToRealm(drinking);
  }
}
