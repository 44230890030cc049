/*
 * Queries all Advice rows sorted by id at construction and keeps the live RealmResults for indexed
 * access and counting.
 */
package com.cytanex.mywaterapp.data.helpers

import com.cytanex.mywaterapp.data.entity.realm.Advice
import io.realm.Realm
import io.realm.RealmResults

class AdviceContainer(realm: Realm) {
    val list: RealmResults<Advice>

    operator fun get(location: Int): Advice {
        return list[location]
    }

    val count: Int
        get() = list.size

    init {
        list = realm.where(Advice::class.java).sort("id").findAll()
    }
}
