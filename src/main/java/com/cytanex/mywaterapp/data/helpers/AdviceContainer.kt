package com.cytanex.mywaterapp.data.helpers

import com.cytanex.mywaterapp.data.entity.realm.Advice
import io.realm.Realm
import io.realm.k1_2

class AdviceContainer(realm: Realm) {
    val list: k1_2<Advice>

    operator fun get(location: Int): Advice {
        return list[location]
    }

    val count: Int
        get() = list.size

    /**
     * The query runs once at construction; get indexes list directly, so location must lie in 0
     * until count.
     */
    init {
        list = realm.where(Advice::class.java).w("id").k()
    }
}
