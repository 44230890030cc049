/*
 * Keeps a detached copy of the default volumes for one unit, sorted by order_number, and writes
 * changes back to Realm. The constructor and refreshUnmanaged fill the copy. update, add and
 * remove write to Realm, joining an open transaction or starting a new one, but only remove also
 * drops the item from the copy. getVolumes turns the copy into display labels, and the companion
 * exports the lists for both units as JSON arrays. Because update and add leave the copy as it is,
 * refreshUnmanaged has to run before count and getDefaultVolume show their changes.
 */
package com.cytanex.mywaterapp.data.container

import android.content.Context
import com.cytanex.mywaterapp.data.container.creators.InitialDataFiller
import com.cytanex.mywaterapp.data.entity.realm.DefaultVolume
import com.cytanex.mywaterapp.other.extensions.getStringByName
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONObject
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * DefaultVolume container
 */
class DefaultVolumeContainer(
    realm: Realm,
    unit: Int
) {

    /**
     * Unmanaged list of DefaultVolume objects.
     */
    private val defaultVolumesUnmanaged: MutableList<DefaultVolume> = mutableListOf()

    val count: Int
        get() = defaultVolumesUnmanaged.size

    init {
        refreshUnmanaged(realm, unit)
    }

    /**
     * Writes the given volume to realm with copyToRealmOrUpdate, in a new transaction if none is running.
     * @param defaultVolume updated DefaultVolume object to be made managed (updated in realm).
     */
    fun update(defaultVolume: DefaultVolume, realm: Realm) {
        // Joining an open transaction lets callers batch this write with others, since Realm's
        // executeTransaction throws if a transaction is already open.
        if (realm.isInTransaction) {
            // Replaces the row that has the same primary key, or inserts it if there is none.
            realm.copyToRealmOrUpdate(defaultVolume)
        } else {
            realm.executeTransaction {
                it.copyToRealmOrUpdate(defaultVolume)
            }
        }
    }

    fun add(defaultVolume: DefaultVolume, realm: Realm) {
        if (realm.isInTransaction) {
            realm.insert(defaultVolume)
        } else {
            realm.executeTransaction {
                it.insert(defaultVolume)
            }
        }
    }

    fun remove(defaultVolume: DefaultVolume, realm: Realm) {
        // The same lambda runs in the caller's transaction or in a new one. It deletes the Realm
        // row with the given id, then every copied entry with that id.
        val removeRunnable = { realmInstance: Realm ->
            val found = realmInstance.where(DefaultVolume::class.java)
                    .apply {
                        equalTo("id", defaultVolume.id)
                    }.findFirst()

            found?.deleteFromRealm()
            this.defaultVolumesUnmanaged.indices.reversed()
                    .filter { this.defaultVolumesUnmanaged[it].id == defaultVolume.id }
                    .forEach { this.defaultVolumesUnmanaged.removeAt(it) }
        }

        if (realm.isInTransaction) {
            removeRunnable(realm)
        } else {
            realm.executeTransaction(removeRunnable)
        }
    }

    fun resetToDefaults(realm: Realm, unit: Int) {
        realm.executeTransaction { InitialDataFiller.resetDefaultVolumes(it) }
        // The copy is reloaded after the reset so that count and getDefaultVolume reflect the
        // restored rows.
        refreshUnmanaged(realm, unit)
    }

    fun checkAndRestore(realm: Realm, unit: Int) {
        // Defaults are restored only when the copy is empty, so existing volumes are not replaced
        // here.
        if (count == 0)
            resetToDefaults(realm, unit)
    }

    /**
     * Returns the internal mutable list itself under an unchecked cast, so changes made through it
     * alter the container.
     */
    fun <E : List<DefaultVolume>> getList(): E = defaultVolumesUnmanaged as E

    fun getDefaultVolume(location: Int): DefaultVolume = defaultVolumesUnmanaged[location]

    fun addUnmanaged(defaultVolume: DefaultVolume): Boolean {
        return this.defaultVolumesUnmanaged.add(defaultVolume)
    }

    fun getVolumes(measure: String, context: Context): Array<String> {
        // Entries with zero or negative volume are skipped, so the array can be shorter than count
        // and its indices need not match getDefaultVolume.
        return defaultVolumesUnmanaged.filter { it.volume > 0 }
                .map {
                    val volume = it.volume
                    var name = it.user_name
                    // English symbols and the #.#### pattern give at most four decimals with a dot
                    // and no grouping; 250.0 becomes "250" and 0.33333 becomes "0.3333".
                    val strVolume = DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(volume)

                    val volumeStr = if (strVolume.contains(",")) {
                        strVolume.replace(",", ".")
                    } else {
                        strVolume
                    }

                    // A null or empty user name falls back to the string resource named by
                    // default_name; a null default_name or a failed lookup leaves the name empty.
                    if (name.isNullOrEmpty()) {
                        name = try {
                            if (it.default_name == null) "" else context.getStringByName(it.default_name!!)
                        } catch (e: Exception) {
                            ""
                        }
                    }

                    // For 250 with measure "ml" and name "Glass" the label is "250 ml (Glass)", or
                    // "250 ml" when there is no name.
                    if (name == "") {
                        "$volumeStr $measure"
                    } else {
                        "$volumeStr $measure ($name)"
                    }
                }
                .toTypedArray()
    }

    fun removeUnmanaged(defaultVolume: DefaultVolume): Boolean {
        return this.defaultVolumesUnmanaged.remove(defaultVolume)
    }

    /**
     * Keeps only rows whose unit equals the given unit, ordered by order_number, and replaces the
     * whole copy with them.
     */
    fun refreshUnmanaged(realm: Realm, unit: Int) {
        val query = realm.where(DefaultVolume::class.java)
                .apply {
                    equalTo("unit", unit)
                    sort("order_number")
                }

        val realmResults = query.findAll()

        defaultVolumesUnmanaged.clear()
        defaultVolumesUnmanaged.addAll(realm.copyFromRealm(realmResults))
    }

    companion object {
        fun getDefaultVolumes(c: Context): Pair<JSONArray, JSONArray> {
            // first holds the volumes for unit 0 and second the volumes for unit 1.
            return Pair(getDefaultVolumes(c, 0), getDefaultVolumes(c, 1))
        }

        private fun getDefaultVolumes(context: Context, metric: Int): JSONArray {
            // use closes the Realm instance once the container has copied the rows, so everything
            // below reads only the detached copy.
            val container = Realm.getDefaultInstance().use { DefaultVolumeContainer(it, metric) }

            val res = JSONArray()

            for (i in 0 until container.count) {
                val `val` = JSONObject()
                `val`.put("count", container.getDefaultVolume(i).volume.toDouble())

                val name = container.getDefaultVolume(i).user_name

                // note is the user name, or, when that is null or blank, the string resource named
                // by default_name; it is empty if that lookup throws.
                if (name.isNullOrBlank()) {
                    try {
                        val newName = context.getString(
                            context.resources.getIdentifier(
                                container.getDefaultVolume(i).default_name,
                                "string",
                                context.packageName
                            )
                        )

                        `val`.put("note", newName)
                    } catch (e: Exception) {
                        `val`.put("note", "")
                    }

                } else {
                    `val`.put("note", name)
                }

                res.put(`val`)
            }

            return res
        }
    }
}
