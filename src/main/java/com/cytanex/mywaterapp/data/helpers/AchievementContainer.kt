/*
 * Loads every Achievement sorted by id once, at construction, optionally detached from Realm, and
 * offers indexed access, a size and a completed count over that fixed list.
 */
package com.cytanex.mywaterapp.data.helpers

import com.cytanex.mywaterapp.data.entity.realm.Achievement
import io.realm.Realm

class AchievementContainer(realm: Realm, val unmanaged: Boolean) {
    val list: List<Achievement>

    private fun getFromDB(realm: Realm, unmanaged: Boolean): List<Achievement> {
        val achievements =
            realm.where(Achievement::class.java).sort("id").findAll()
        // A true unmanaged copies the results out of Realm; otherwise the live RealmResults are
        // kept.
        return if (unmanaged) realm.copyFromRealm(achievements) else achievements
    }

    operator fun get(location: Int): Achievement {
        return list[location]
    }

    val count: Int
        get() = list.size

    fun getCompletedCount(): Int {
        var count = 0
        for (achievement: Achievement in list) {
            if (achievement.isCompleted) count++
        }
        return count
    }

    init {
        list = getFromDB(realm, unmanaged)
    }
}
