/*
 * Wraps all Water records, sorted by currentSortPosition, in a Parcelable. The public constructor
 * runs the query, and isUnmanaged chooses between detached copies and the live Realm results,
 * while count reports the list size.
 */
package com.cytanex.mywaterapp.data.helpers

import android.os.Parcel
import android.os.Parcelable
import com.cytanex.mywaterapp.data.entity.realm.Water
import io.realm.Realm
import kotlinx.parcelize.Parcelize

@Parcelize
class WaterContainer private constructor(
    val list: List<Water>,
    private val isUnmanaged: Boolean
) : Parcelable {
    constructor(realm: Realm, isUnmanaged: Boolean) : this(getFromDB(realm, isUnmanaged), isUnmanaged)

    val count: Int
        get() = list.size

    companion object {
        private fun getFromDB(realm: Realm, isUnmanaged: Boolean): List<Water> {
            val realmQuery = realm.where(Water::class.java)
            realmQuery.sort("currentSortPosition")
            val all = realmQuery.findAll()
            // Detached copies stay readable after the Realm closes, unlike live results.
            if (isUnmanaged) {
                val copyFromRealm = realm.copyFromRealm(all)
                return copyFromRealm.toList()
            }
            return all
        }
    }
}
