/*
 * Keeps a detached, in-memory copy of the DefaultVolume rows for one unit system, ordered by
 * order_number, and writes changes back to Realm. The constructor calls refresh, which re-queries
 * the rows and replaces the copy. add and update write only to Realm, so the copy shows them only
 * after the next refresh, while remove deletes from both. addUnmanaged and removeUnmanaged touch
 * only the copy. The companion turns these rows into JSON arrays of volume and note for each unit
 * system.
 */
package com.cytanex.mywaterapp.data.helpers

import com.cytanex.mywaterapp.data.entity.Units
import com.cytanex.mywaterapp.data.entity.realm.DefaultVolume
import com.cytanex.mywaterapp.data.helpers.creators.InitialDataFiller
import com.cytanex.mywaterapp.other.extensions.fallbackContext
import com.cytanex.mywaterapp.other.extensions.primaryContext
import com.cytanex.mywaterapp.other.extensions.toResourceId
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONObject

class DefaultVolumeContainer(realm: Realm, units: Units) {
    /**
     * Every reader goes through this copy, so it can differ from Realm until refresh runs again.
     */
    private val defaultVolumesUnmanaged: MutableList<DefaultVolume> = mutableListOf()

    init {
        refresh(realm, units)
    }

    /**
     * Inserts inside the caller's open transaction if there is one, otherwise opens its own; the
     * in-memory copy is not changed.
     */
    fun add(defaultVolume: DefaultVolume, realm: Realm) {
        if (realm.isInTransaction) {
            realm.insert(defaultVolume)
        } else {
            realm.executeTransaction { it.insert(defaultVolume) }
        }
    }

    fun addUnmanaged(defaultVolume: DefaultVolume): Boolean {
        return defaultVolumesUnmanaged.add(defaultVolume)
    }

    /**
     * Restores only when the in-memory copy is empty, for example after refresh found no rows for
     * these units.
     */
    fun checkAndRestore(realm: Realm, units: Units) {
        if (count == 0) {
            resetToDefaults(realm, units)
        }
    }

    operator fun get(position: Int): DefaultVolume {
        return defaultVolumesUnmanaged[position]
    }

    val count: Int get() = defaultVolumesUnmanaged.size

    /**
     * Returns the backing mutable list itself, so later refresh or remove calls change what the
     * caller holds.
     */
    fun getList(): List<DefaultVolume> {
        return defaultVolumesUnmanaged
    }

    fun refresh(realm: Realm, units: Units) {
        val defaultVolumes = realm.where(
            DefaultVolume::class.java
        )
            .equalTo("unit", units.ord)
            .sort("order_number")
            .findAll()

        // Clearing first makes refresh replace the copy rather than append to it, so repeated
        // calls do not duplicate entries.
        defaultVolumesUnmanaged.clear()
        defaultVolumesUnmanaged.addAll(realm.copyFromRealm(defaultVolumes))
    }

    fun remove(defaultVolume: DefaultVolume, realm: Realm) {
        if (realm.isInTransaction) {
            // Deletes the first Realm row with a matching id, then drops every cached entry with
            // that id. Indices are removed in reverse so earlier removals do not shift later ones:
            // matches at 1 and 3 remove 3, then 1.
            val findFirst =
                realm.where(DefaultVolume::class.java).equalTo("id", defaultVolume.id).findFirst()
            findFirst?.deleteFromRealm()

            val position = ArrayList<Int>()

            for (i in defaultVolumesUnmanaged.indices) {
                if (defaultVolumesUnmanaged[i].id == defaultVolume.id) position.add(i)
            }

            position.asReversed().forEach { defaultVolumesUnmanaged.removeAt(it) }
        } else {
            // The same steps, run in a new transaction because none is open.
            realm.executeTransaction {
                val findFirst =
                    it.where(DefaultVolume::class.java).equalTo("id", defaultVolume.id).findFirst()
                findFirst?.deleteFromRealm()

                val position = ArrayList<Int>()

                for (i in defaultVolumesUnmanaged.indices) {
                    if (defaultVolumesUnmanaged[i].id == defaultVolume.id) position.add(i)
                }

                position.asReversed().forEach { defaultVolumesUnmanaged.removeAt(it) }
            }
        }
    }

    /**
     * Touches only the in-memory copy and removes at most the first element equal to the argument.
     */
    fun removeUnmanaged(defaultVolume: DefaultVolume): Boolean {
        return defaultVolumesUnmanaged.remove(defaultVolume)
    }

    fun resetToDefaults(realm: Realm, units: Units) {
        // Runs InitialDataFiller.fillDefaultVolumes in a transaction, then reloads the copy for
        // the given units.
        realm.executeTransaction(InitialDataFiller::fillDefaultVolumes)
        refresh(realm, units)
    }

    fun update(defaultVolume: DefaultVolume, realm: Realm) {
        if (realm.isInTransaction) {
            // copyToRealmOrUpdate inserts the object, or overwrites the stored row with the same
            // primary key.
            realm.copyToRealmOrUpdate(defaultVolume)
        } else {
            realm.executeTransaction { it.copyToRealmOrUpdate(defaultVolume) }
        }
    }

    companion object {
        // Metric volumes first, English volumes second
        fun getDefaultVolumes(realm: Realm) : Pair<JSONArray, JSONArray> {
            return Pair<JSONArray, JSONArray>(
                getDefaultVolumes(realm, Units.Metric),
                getDefaultVolumes(realm, Units.English),
            )
        }

        /**
         * Each entry gets count set to volume, and note set to userName when that is not blank.
         * Otherwise note is looked up from the string resource id that toResourceId gives for
         * defaultName: first in primaryContext, then in fallbackContext if that throws. A null
         * defaultName, or an Exception from either path, leaves note empty.
         */
        private fun getDefaultVolumes(realm: Realm, units: Units) : JSONArray {
            val defaultVolumes = DefaultVolumeContainer(realm, units)
            val rawData = JSONArray()
            for (i in 0 until defaultVolumes.count) {
                val dayData = JSONObject()
                dayData.put("count", defaultVolumes[i].volume)

                val userName = defaultVolumes[i].userName
                if (userName != null && userName.isNotBlank()) {
                    dayData.put("note", userName)
                } else {
                    try {
                        val identifier = defaultVolumes[i].defaultName!!.toResourceId("string")
                        try {
                            dayData.put("note", primaryContext().getString(identifier))
                        } catch (e: Throwable) {
                            dayData.put("note", fallbackContext().getString(identifier))
                        }
                    } catch (e: Exception) {
                        dayData.put("note", "")
                    }
                }
                rawData.put(dayData)
            }
            return rawData
        }
    }
}
