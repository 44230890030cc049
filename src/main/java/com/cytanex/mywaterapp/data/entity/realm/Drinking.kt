/*
 * Records one drink of a Water type as a Realm row, and Gson renames the exposed fields for JSON.
 * Identity rests only on drink_random_token: equals and hashCode compare nothing else, so two
 * records with equal tokens, or both null, are equal whatever their volume or time.
 */
package com.cytanex.mywaterapp.data.entity.realm

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.Ignore

open class Drinking() : RealmObject() {

    var water_id: Long = 0
    var water: Water? = null
    @SerializedName("drinkTimestamp")
    @Expose
    var time: Long = 0
    @SerializedName("drinkVolume")
    @Expose
    var volume: Float = 0.toFloat()
    @SerializedName("drinkDay")
    @Expose
    var drinking_day: String? = null
    var fitbit_log_id: Long? = null
    @SerializedName("drinkRandomToken")
    @Expose
    var drink_random_token: String? = null
    @SerializedName("source")
    @Expose
    var source: String? = null
    @SerializedName("deleted")
    @Expose
    var deleted: Int = 0
    @Ignore
    @SerializedName("drinkTag")
    @Expose
    var drinkTag: Int = 0

    /**
     * A new drink as the legacy add-drink popup makes it; that version's row id and changed flag
     * are not kept here.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(id: Long, water_id: Long, time: Long, volume: Float, drinking_day: String, drink_random_token: String, source: String, wasChanged: Boolean) : this() {
        this.water_id = water_id
        this.time = time
        this.volume = volume
        this.drinking_day = drinking_day
        this.drink_random_token = drink_random_token
        this.source = source
    }

    override fun equals(other: Any?): Boolean {
        return other is Drinking && other.drink_random_token == this.drink_random_token
    }

    /**
     * A volume of -250 with a coef of 0.8 gives 200, because the sign of the volume is dropped.
     */
    val calculatedAbsVolume: Float
        get() = Math.abs(volume * waterCoef)

    /**
     * Throws NullPointerException when water is null, so calculatedAbsVolume does too.
     */
    val waterCoef: Float
        get() = water!!.coef

    val isDeleted: Boolean
        get() = deleted == 1

    override fun hashCode(): Int {
        // A null token hashes to 0.
        return drink_random_token?.hashCode() ?: 0
    }
}
