/*
 * Loads all achievements sorted by id and keeps both the live Realm results and a detached copy
 * taken once at construction.
 */
package com.cytanex.mywaterapp.data.container

import com.cytanex.mywaterapp.data.entity.realm.Achievement
import io.realm.Realm
import io.realm.RealmResults

class AchievementContainer(realm: Realm) {
    val list: RealmResults<Achievement>
    val unmanagedList: List<Achievement>

    val completedCount: Int
        get() = list.count { it.isCompleted }

    val count: Int
        get() = list.size

    init {
        list = realm.where(Achievement::class.java).apply {
            sort("id")
        }.findAll()

        // The copy is never refreshed, so after later writes it can differ from list.
        unmanagedList = realm.copyFromRealm(list)
    }

    operator fun get(location: Int): Achievement {
        return list[location]!!
    }
}
