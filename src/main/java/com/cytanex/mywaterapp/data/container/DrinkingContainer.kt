/*
 * Loads Drinking records from Realm into a live RealmResults list, filtered by one day or taken
 * from all days, and usually leaves out rows whose deleted field is 1. It sums their volumes split
 * by the sign of each waterCoef. A separate plain ArrayList gathers new drinks through add or
 * setDrinkingsList until saveToDB copies them into Realm inside one transaction. The companion
 * reads the drinks since a given time as detached copies and totals any list into a DrunkVolumes
 * pair.
 */
package com.cytanex.mywaterapp.data.container

import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import java.util.ArrayList
import java.util.Date

class DrinkingContainer : Any {
    /**
     * Pending drinks for saveToDB; it stays null until add or setDrinkingsList runs, and
     * drunkVolumeFromList reports that state as null.
     */
    private var drinkingsList: ArrayList<Drinking>? = null
    /**
     * Every constructor except the no-argument one sets this. With that one it must be assigned,
     * as fromTime does, before count, getDrinking or the sums are read, or the access throws.
     */
    lateinit var list: RealmResults<Drinking>

    constructor()

    /**
     * date must be in the same text form that is stored in drinking_day; the results come newest
     * time first.
     */
    constructor(realm: Realm, date: String) {
        val query = realm.where(Drinking::class.java).apply {
            equalTo("drinking_day", date)
            notEqualTo("deleted", 1L)
            sort("time", Sort.DESCENDING)
        }
        list = query.findAll()
    }

    /**
     * Today's drinks, with today formatted by DateFormats the same way as drinking_day.
     */
    constructor(realm: Realm) {
        list = realm.where(Drinking::class.java).apply {
            equalTo("drinking_day", DateFormats.getDateFormat().format(Date()))
            notEqualTo("deleted", 1L)
            sort("drinking_day", Sort.DESCENDING)
        }.findAll()
    }

    /**
     * Every day's drinks; passing false for excludeDeleted also keeps the rows marked deleted.
     */
    constructor(realm: Realm, excludeDeleted: Boolean) {
        val query = realm.where(Drinking::class.java)
        list = if (excludeDeleted) {
            query.apply {
                notEqualTo("deleted", 1L)
                sort("drinking_day", Sort.DESCENDING)
            }.findAll()
        } else {
            query.sort("drinking_day", Sort.DESCENDING).findAll()
        }
    }

    val count: Int
        get() = list.size

    /**
     * Keeps the caller's list itself rather than a copy, so later add calls append to that same
     * list.
     */
    fun setDrinkingsList(drinkingsList: ArrayList<Drinking>) {
        this.drinkingsList = drinkingsList
    }

    /**
     * Detached copies of the current results, usable apart from the managed list.
     */
    fun getUnmanaged(realm: Realm): List<Drinking> = realm.copyFromRealm(list)

    fun getDrinking(location: Int): Drinking = list[location]

    /**
     * Keeps a new drink for saveToDB.
     */
    fun add(drinking: Drinking) {
        (drinkingsList ?: ArrayList<Drinking>().also { drinkingsList = it }).add(drinking)
    }

    /**
     * Stores the drinks given to add, each with its Water attached, as AddDrinkDialog stores one.
     */
    fun saveToDB(realm: Realm) = realm.executeTransaction { r ->
        drinkingsList?.forEach {
            // findFirst gives null when no Water has this id, and the drink is then stored without
            // one.
            it.water = r.where(Water::class.java).equalTo("id", it.water_id).findFirst()
            r.copyToRealm(it)
        }
    }

    @Deprecated("")
    val drunkVolume: FloatArray
        get() {
            val result = floatArrayOf(0f, 0f)
            for (item in list) {
                // Index 0 collects positive coefficients and index 1 the rest with the sign
                // flipped. For example, 300 at 0.5 adds 150 to index 0, and 100 at -1 adds 100 to
                // index 1.
                if (item.waterCoef > 0f)
                    result[0] += item.volume * item.waterCoef
                else
                    result[1] += item.volume * -item.waterCoef
            }
            return result
        }

    @Deprecated("")
    val drunkVolumeFromList: FloatArray?
        get() {
            if (drinkingsList == null) return null
            val result = floatArrayOf(0f, 0f)
            drinkingsList?.let {
                for (item in it) {
                    if (item.waterCoef > 0f)
                        result[0] += item.volume * item.waterCoef
                    else
                        result[1] += item.volume * -item.waterCoef
                }
            }
            return result
        }

    /**
     * Drinks whose waterCoef is exactly 0 fall into neither sum.
     */
    val negativeDrunk: Float get() = list.filter { it.waterCoef < 0 }.map { it.calculatedAbsVolume }.sum()

    val positiveDrunk: Float get() = list.filter { it.waterCoef > 0 }.map { it.calculatedAbsVolume }.sum()

    companion object {
        // Drinks at or after fromMillis, oldest first, returned as unmanaged copies.
        fun fromTime(realm: Realm, fromMillis: Long): List<Drinking> =
                DrinkingContainer().apply {
                    list = realm.where(Drinking::class.java).apply {
                        greaterThanOrEqualTo("time", fromMillis)
                        notEqualTo("deleted", 1L)
                        sort("time", Sort.ASCENDING)
                    }.findAll()
                }.getUnmanaged(realm)

        fun getDrunkVolumes(list: List<Drinking>): DrunkVolumes {
            if (list.isEmpty()) {
                return DrunkVolumes.EMPTY
            }
            var positiveResult = 0f
            var negativeResult = 0f
            for (item in list) {
                // A zero coefficient counts as positive here but adds nothing. For example, 500 at
                // 1.0 and 200 at -0.5 give totals of 500 and 100.
                if (item.waterCoef >= 0f)
                    positiveResult += item.volume * item.waterCoef
                else
                    negativeResult += item.volume * -item.waterCoef
            }

            // Unit preference 1: rescale both totals
            if (AppPreferences.getWaterPrefs().unit == 1) {
                // For example, 1000 becomes about 33.81.
                positiveResult /= 29.57353f
                negativeResult /= 29.57353f
            }
            return DrunkVolumes(positiveResult, negativeResult)
        }
    }

    /**
     * negative holds a positive magnitude, because the coefficient's sign is flipped before
     * adding.
     */
    class DrunkVolumes(val positive: Float, val negative: Float) {
        companion object {
            val EMPTY = DrunkVolumes(0f, 0f)
        }
    }

}
