/*
 * Wraps the id-sorted advice results and locks or unlocks them in bulk.
 */
package com.cytanex.mywaterapp.data.container

import com.cytanex.mywaterapp.data.entity.realm.Advice
import io.realm.Realm
import io.realm.RealmResults

class AdviceContainer(realm: Realm) {
    val list: RealmResults<Advice> = realm.where(Advice::class.java)
        .apply {
            sort("id")
        }.findAll()

    val count: Int
        get() = list.size

    operator fun get(location: Int): Advice {
        return list[location]!!
    }

    fun unlockAll() {
        list.forEach { it.unlock() }
    }

    fun lockAll() {
        // The first five advices (indices 0 to 4) stay unlocked and the rest are locked; with 8
        // advices, 5 are unlocked and 3 are locked.
        list.forEachIndexed { index, advice ->
            if (index <= 4) {
                advice.unlock()
            } else {
                advice.lock()
            }
        }
    }
}
