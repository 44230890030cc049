/*
 * Stores body-weight records in Realm and keeps the weight goal in app preferences. Both are held
 * in kg; when the unit preference selects pounds, input is converted to kg on the way in and reads
 * are converted back to lbs. Methods that write require an open Realm transaction, and most of
 * them then reload WeightGraphicDataDelegate. Deletion only flags a record, and sync flags mark
 * which records getUnsynced still returns.
 */
package com.cytanex.mywaterapp.data.container

import com.cytanex.mywaterapp.data.entity.realm.Weight
import com.cytanex.mywaterapp.data.entity.realm.convertToKg
import com.cytanex.mywaterapp.data.entity.realm.convertToLbs
import com.cytanex.mywaterapp.other.WeightGraphicDataDelegate
import com.cytanex.mywaterapp.other.extensions.checkInTransaction
import com.cytanex.mywaterapp.other.extensions.millisToSeconds
import com.cytanex.mywaterapp.other.AppPreferences.getWaterPrefs as global
import io.realm.Realm
import io.realm.Sort

object WeightManager {

    /**
     * Raw kg fallback used when no non-deleted weight exists.
     */
    private const val defaultWeight = 55f

    fun setGoal(goal: Float, realm: Realm) {
        var goal = goal
        // The negated comparison also rejects NaN, since NaN > 0 is false.
        if (!(goal > 0)) throw IllegalArgumentException("Goal must be greater than 0")
        // goal is entered in lbs, stored in kg
        if (global().unit != 0) goal *= 0.453592f
        // For example, a goal of 150 lbs is stored as about 68.04 kg.
        global().weightGoal = goal
        WeightGraphicDataDelegate.reload(realm, false)
    }

    fun getGoal(): Float {
        val weightGoal = global().weightGoal
        return if (global().unit == 0) {
            weightGoal
        } else {
            // stored in kg, shown in lbs
            weightGoal / 0.453592f
        }
    }

    /**
     * Placing the record one second before the earliest timestamp makes it sort first in ascending
     * order; save treats the value as display-unit input.
     */
    fun changeStartWeight(value: Float, prevFirstTimestamp: Long, realm: Realm) {
        realm.checkInTransaction()
        val w = Weight.create(value)
        w.timestampSec = prevFirstTimestamp - 1
        save(w, realm)
    }

    fun deleteWeight(weight: Weight, realm: Realm) {
        realm.checkInTransaction()
        // The record is looked up by randomToken because the passed object may be a detached copy
        // from the read methods.
        val weightToUpdate = realm.where(Weight::class.java).apply {
            equalTo("randomToken", weight.randomToken)
        }.findFirst()

        // The record is kept, flagged deleted and unsynced so the deletion can still be synced;
        // getAllWeights filters it out.
        weightToUpdate?.apply {
            deleted = 1
            isSynced = false
        }
        WeightGraphicDataDelegate.reload(realm, true)
    }

    fun getAllConvertedAsc(realm: Realm): List<Weight> = convertToLbsIfNeed(getAllWeights(realm, Sort.ASCENDING))

    fun getAllConvertedDesc(realm: Realm): List<Weight> = convertToLbsIfNeed(getAllWeights(realm, Sort.DESCENDING))

    /**
     * Returns kg with no unit conversion.
     */
    fun getLastRawValueOrDefault(realm: Realm): Float =
        getAllWeights(realm, Sort.DESCENDING).firstOrNull()?.weight ?: defaultWeight


    /**
     * Deleted records are included, so soft deletions also count as unsynced.
     */
    fun getUnsynced(realm: Realm): List<Weight> = realm.where(Weight::class.java).apply {
        sort("timestampSec", Sort.ASCENDING)
        equalTo("isSynced", false)
    }.findAll().run { realm.copyFromRealm(this) }

    fun initDefaults(realm: Realm) {
        realm.checkInTransaction()
        // Moves a weight held in preferences into Realm once, then clears it so it is not imported
        // again.
        if (global().hasWeight()) {
            val dateSec = if (global().account.token != null) {
                global().account.registrationDate
            } else {
                // A null registrationDate also falls through to the first launch time.
                null
            } ?: millisToSeconds(global().firstLaunchDateMillis)

            val weight = Weight.create(global().weight.toFloat())
            weight.timestampSec = dateSec
            save(weight, realm)
            global().clearWeight()
        }

        if (global().weightGoal == 0f) {
            // Defaults the goal to 2 below the latest stored weight, e.g. 55 kg gives 53 kg.
            global().weightGoal = getLastRawValueOrDefault(realm) - 2
        }

    }


    /**
     * Detached copies let callers convert values without changing managed objects.
     */
    private fun getAllWeights(realm: Realm, sort: Sort = Sort.ASCENDING) = realm.where(Weight::class.java).apply {
        equalTo("deleted", 0)
        sort("timestampSec", sort)
    }.findAll().run { realm.copyFromRealm(this) }


    private fun convertToKgIfNeed(weight: Weight) = if (isLbs()) weight.convertToKg() else weight

    private fun convertToLbsIfNeed(weights: List<Weight>): List<Weight> =
        if (isLbs()) weights.map { it.convertToLbs() } else weights

    private fun isLbs(): Boolean = global().unit == 1

    /**
     * The graph is not reloaded because only the sync flag changes.
     */
    fun markAsSynced(weights: List<Weight>, realm: Realm) {
        realm.checkInTransaction()
        weights.forEach {
            it.isSynced = true
        }
        realm.insertOrUpdate(weights)
    }

    fun saveFromSync(weights: List<Weight>, realm: Realm) {
        realm.checkInTransaction()
        weights.forEach {
            it.isSynced = true
        }
        realm.insertOrUpdate(weights)
        WeightGraphicDataDelegate.reload(realm, true)
    }

    /**
     * Returns the stored value, in kg.
     */
    fun save(value: Float, realm: Realm): Float {
        realm.checkInTransaction()
        return save(Weight.create(value), realm)
    }

    private fun save(weight: Weight, realm: Realm): Float {
        realm.checkInTransaction()
        // Converting here keeps every stored value in kg.
        val stored = convertToKgIfNeed(weight)
        realm.insertOrUpdate(stored)
        WeightGraphicDataDelegate.reload(realm, true)
        return stored.weight
    }

}
