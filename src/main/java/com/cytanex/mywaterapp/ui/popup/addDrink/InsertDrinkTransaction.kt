package com.cytanex.mywaterapp.ui.popup.addDrink

import io.realm.Realm
import io.realm.RealmModel
import kotlin.jvm.internal.Ref

/**
 * The ref's element is read when execute runs, so later assignments are what get written.
 */
class InsertDrinkTransaction(private val drinkingRef: Ref.ObjectRef<out RealmModel?>) : Realm.Transaction {

	override fun execute(realm: Realm) {
		// Writes the drink record into the Realm.
		realm.copyToRealm(drinkingRef.element)
	}

}
