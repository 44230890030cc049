/*
 * Runs Water queries shaped by condition lambdas that change a RealmQuery before findAll, with
 * variants that return detached lists. The custom and hidden filters are combined by applying both
 * to the same query, which Realm joins with AND.
 */
package com.cytanex.mywaterapp.data.helpers

import com.cytanex.mywaterapp.data.entity.realm.Water
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults

class DrinksHelper {
    private fun isCustom(query: RealmQuery<Water>, isCustom: Boolean): RealmQuery<Water> {
        // Custom drinks are selected through drink_tag with the 1000000 threshold; the false
        // branch keeps the tags below it.
        if (isCustom) query.greaterThanOrEqualTo("drink_tag", 1000000L)
        else query.lessThan("drink_tag", 1000000L)
        return query
    }

    private fun isHidden(query: RealmQuery<Water>, isHidden: Boolean): RealmQuery<Water> {
        query.equalTo("is_hidden", isHidden)
        return query
    }

    private fun unmanaged(query: RealmResults<Water>, realm: Realm): List<Water> {
        return realm.copyFromRealm(query)
    }

    fun findAll(
        realm: Realm,
        conditions: Function1<RealmQuery<Water>, Unit> = {}
    ): RealmResults<Water> {
        val where = realm.where(
            Water::class.java
        )
        // The lambda returns Unit, so conditions must change the given query in place; the default
        // adds no filter and returns every row.
        conditions.invoke(where)
        return where.findAll()
    }

    fun getAll(
        realm: Realm,
        conditions: Function1<RealmQuery<Water>, Unit> = {}
    ): List<Water> {
        return unmanaged(findAll(realm, conditions), realm)
    }

    fun getAllCustom(realm: Realm): List<Water> {
        return getAll(realm) { isCustom(it, true) }
    }

    fun getHiddenDefaultDrinksTags(realm: Realm): List<Long> {
        // Takes the non-custom drinks that are hidden and returns their tags as Long values.
        return getAll(realm) {
            isCustom(it, false)
            isHidden(it, true)
        }.map { it.drink_tag.toLong() }
    }
}
