package com.cytanex.mywaterapp.ui.popup.addDrink

import io.realm.Realm
import io.realm.RealmModel
import kotlin.jvm.internal.Ref

/**
 * The element is read at execute time, not when this is constructed.
 */
class CommitDrinkTransaction(private val drinkingRef: Ref.ObjectRef<out RealmModel?>) : Realm.Transaction {

	override fun execute(realm: Realm) {
		// Writes the drink record into the Realm.
		realm.copyToRealm(drinkingRef.element)
	}

}
