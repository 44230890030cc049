/*
 * Realm transaction that calls incCurrCount on the given achievement, so the change runs inside
 * Realm's write block.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.data.entity.realm.Achievement
import io.realm.Realm

class IncrementAchievementTransaction(private val achievement: Achievement) : Realm.Transaction {

    override fun execute(realm: Realm) {

        with(achievement) {
            incCurrCount()
        }


    }
}
