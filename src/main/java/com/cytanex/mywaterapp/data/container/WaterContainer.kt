/*
 * Holds Water rows as a detached, mutable list read from Realm in sort order. Screens can reorder
 * it, reset it to default_sort and write it back with saveToDB. It passes between components as a
 * Parcelable by writing and reading the list as typed Water entries.
 */
package com.cytanex.mywaterapp.data.container

import android.os.Parcel
import android.os.Parcelable
import androidx.collection.ArrayMap
import com.cytanex.mywaterapp.data.entity.realm.Water
import io.realm.Realm

class WaterContainer : Parcelable {

    val list: MutableList<Water>

    @Deprecated("")
    constructor(list: MutableList<Water>) {
        this.list = list
    }

    /**
     * Reads the entries written by writeToParcel; the !! throws if the parcel yields null.
     */
    constructor(source: Parcel) : this(source.createTypedArrayList(Water.CREATOR)!!)

    /**
     * copyFromRealm detaches the rows, so edits to list stay in memory until saveToDB.
     */
    constructor(realm: Realm) : this(realm.copyFromRealm(realm.where(Water::class.java).sort("sort").findAll()))


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(list)
    }

    val count: Int get() = list.size

    fun getWater(location: Int): Water = list[location]

    /**
     * Throws NoSuchElementException when no water has waterId.
     */
    fun getWaterById(waterId: Long): Water = list.first { it.id == waterId }

    /**
     * Writes the list, with its sort values, over the stored drinks.
     */
    fun saveToDB(realm: Realm) = realm.executeTransaction { it.copyToRealmOrUpdate(list) }

    /**
     * Restores each default_sort value and re-sorts the list; the stored order changes only after
     * saveToDB.
     */
    fun resetOrder() {
        for (water in list) {
            water.sort = water.default_sort
        }
        if (list.size > 1) {
            list.sortBy { it.sort }
        }
    }

    companion object {

        /**
         * Keyed by drink_tag, so a later water with the same tag replaces an earlier one; the
         * values stay managed by realm.
         */
        fun getWaters(realm: Realm): ArrayMap<Int, Water> {
            val result = ArrayMap<Int, Water>()
            val waters = realm.where(Water::class.java).findAll()
            for (water in waters) {
                result.put(water.drink_tag, water)
            }
            return result
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WaterContainer> = object : Parcelable.Creator<WaterContainer> {
            override fun createFromParcel(source: Parcel): WaterContainer {
                return WaterContainer(source)
            }

            override fun newArray(size: Int): Array<WaterContainer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
