/*
 * Wraps a RealmResults of Drinking rows picked by one of several queries (today, a given
 * drinking_day, all rows, or rows from a time onward) and derives counts, detached copies and
 * volume totals from them. The day queries skip rows whose deleted is 1 and sort newest first. The
 * totals split calculated volumes into positive and negative sums. The no-argument constructor
 * leaves list unset, so it must be assigned before use, as fromTime does.
 */
package com.cytanex.mywaterapp.data.helpers

import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.extensions.negativeVolumes
import com.cytanex.mywaterapp.other.extensions.positiveVolumes
import com.cytanex.mywaterapp.other.extensions.sumVolumes
import io.realm.Realm
import io.realm.Sort
import io.realm.RealmResults
import java.util.Date

class DrinkingContainer {
    /**
     * Reading count or the volumes before list is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var list: RealmResults<Drinking>

    constructor(realm: Realm) {
        // Today's key comes from DateFormats.dateFormat, so a date passed to the second
        // constructor must use the same format to match.
        list = realm.where(
            Drinking::class.java
        )
            .equalTo("drinking_day", DateFormats.dateFormat.format(Date()))
            .notEqualTo("deleted", 1L)
            .sort("time", Sort.DESCENDING)
            .findAll()
    }

    constructor(realm: Realm, date: String) {
        list = realm.where(Drinking::class.java)
            .equalTo("drinking_day", date)
            .notEqualTo("deleted", 1L)
            .sort("time", Sort.DESCENDING)
            .findAll()
    }

    /**
     * The deleted != 1 condition is added only when excludeDeleted is true; both branches sort newest
     * first.
     */
    constructor(realm: Realm, excludeDeleted: Boolean) {
        list = if (excludeDeleted) {
            realm.where(Drinking::class.java)
                .notEqualTo("deleted", 1L)
                .sort("time", Sort.DESCENDING)
                .findAll()
        } else {
            realm.where(Drinking::class.java)
                .sort("time", Sort.DESCENDING)
                .findAll()
        }
    }

    constructor()

    fun getUnmanaged(realm: Realm): List<Drinking> {
        return realm.copyFromRealm(list)
    }

    val count: Int
        get() = list.size

    fun getDrunkVolume(): FloatArray {
        // Index 0 sums non-negative calculated volumes and index 1 negative ones: 250, -100 and 0
        // give [250, -100].
        val drunkVolume = floatArrayOf(0.0f, 0.0f)
        for (drinking in list) {
            if (drinking.getCalculatedVolume() < 0) {
                drunkVolume[1] += drinking.getCalculatedVolume()
            } else {
                drunkVolume[0] += drinking.getCalculatedVolume()
            }
        }
        return drunkVolume
    }

    class DrunkVolumes(val positive: Float, val negative: Float) {
        companion object {
            val EMPTY = DrunkVolumes(0f, 0f)
        }
    }

    companion object {
        /**
         * Returns detached, non-deleted rows with time at or after fromMillis, oldest first.
         */
        fun fromTime(realm: Realm, fromMillis: Long): List<Drinking> {
            val container = DrinkingContainer()
            container.list = realm.where(Drinking::class.java)
                .greaterThanOrEqualTo("time", fromMillis)
                .notEqualTo("deleted", 1L)
                .sort("time", Sort.ASCENDING)
                .findAll()
            return container.getUnmanaged(realm)
        }

        fun getDrunkVolumes(list: List<Drinking>): DrunkVolumes {
            // An empty list returns the shared EMPTY instance without summing.
            if (list.isEmpty()) return DrunkVolumes.EMPTY
            val positiveSum = list.positiveVolumes().sumVolumes()
            val negativeSum = list.negativeVolumes().sumVolumes()
            return DrunkVolumes(positiveSum, negativeSum)
        }
    }
}
