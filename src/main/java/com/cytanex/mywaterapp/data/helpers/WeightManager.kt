/*
 * Keeps weight history as Weight records in Realm, stored in kilograms and converted to pounds on
 * read when the preference units are English. Local writes pass through the private save, which
 * converts, upserts and posts WeightEvent.DataChanged. Deletion only sets deleted = 1 and clears
 * isSynced, so readers filter on deleted == 0 while getUnsynced still returns the row for upload;
 * markAsSynced and saveFromSync set isSynced again. The weight goal lives in preferences in
 * kilograms and is converted by getGoal and setGoal.
 */
package com.cytanex.mywaterapp.data.helpers

import com.cytanex.mywaterapp.other.extensions.logDebug
import com.cytanex.mywaterapp.data.entity.isEnglish
import com.cytanex.mywaterapp.data.entity.isMetric
import com.cytanex.mywaterapp.data.entity.realm.Weight
import com.cytanex.mywaterapp.data.entity.realm.convertToKg
import com.cytanex.mywaterapp.data.entity.realm.convertToLbs
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.millisToSeconds
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.other.extensions.*
import events.WeightEvent
import io.realm.Realm
import io.realm.Sort
import io.realm.kotlin.toFlow
import kotlinx.coroutines.flow.first

object WeightManager {

    private const val defaultWeight = 55.0f

    fun save(weightInput: Float, realm: Realm): Float {
        checkRealm(realm)

        val weight = Weight.create(weightInput)

        return save(weight, realm)
    }

    /**
     * Every local write ends here; copyToRealmOrUpdate upserts by primary key, and the returned
     * figure is the weight as stored, after any conversion to kilograms.
     */
    private fun save(weightInput: Weight, realm: Realm): Float {
        checkRealm(realm)
        val property = convertToKgIfNeed(weightInput)
        realm.copyToRealmOrUpdate(property)
        EventBus.getDefault().post(WeightEvent.DataChanged)
        return property.weight
    }

    // Weights are stored in kilograms; converts when the user works in pounds
    private fun convertToKgIfNeed(weight: Weight): Weight {
        return if (isLbs()) {
            convertToKg(weight)
        } else {
            weight
        }
    }

    private fun convertToLbsIfNeed(weights: List<Weight>): List<Weight> {
        return if (isLbs()) {
            weights.map { convertToLbs(it) }
        } else {
            weights
        }
    }

    /**
     * Returns non-deleted rows ordered by timestampSec as detached copies, so the list stays
     * usable apart from the live Realm results.
     */
    private fun getAllWeights(realm: Realm, sort: Sort = Sort.ASCENDING): List<Weight> {
        val query = realm.where(Weight::class.java)
        query.equalTo("deleted", 0)
        query.sort("timestampSec", sort)
        val weightList = query.findAll()
        val weightListFromRealm = realm.copyFromRealm(weightList)
        return weightListFromRealm
    }

    private suspend fun getAllWeightsFlow(realm: Realm, sort: Sort = Sort.ASCENDING): List<Weight> {
        val query = realm.where(Weight::class.java)
        query.equalTo("deleted", 0)
        query.sort("timestampSec", sort)
        val weightList = query.findAll()
            .toFlow()
            .first()
        val weightListFromRealm = realm.copyFromRealm(weightList)
        return weightListFromRealm
    }

    private fun isLbs(): Boolean {
        return AppPreferences.getWaterPrefs().units.isEnglish()
    }

    fun changeStartWeight(newWeight: Float, timestamp: Long, realm: Realm) {
        checkRealm(realm)

        val weight = Weight.create(newWeight)
        // One second earlier, so in ascending timestampSec order it sorts before a record at the
        // given time; 1000 becomes 999.
        weight.timestampSec = timestamp - 1

        save(weight, realm)
    }

    fun deleteWeight(weight: Weight, realm: Realm) {
        checkRealm(realm)

        // The argument may be a detached copy, so the managed row is found by randomToken; with no
        // match nothing changes, yet the event still posts.
        var managed = realm.where(Weight::class.java)
            .equalTo("randomToken", weight.randomToken)
            .findFirst()
        managed?.deleted = 1
        managed?.isSynced = false

        EventBus.getDefault().post(WeightEvent.DataChanged)
    }

    fun getAllConvertedAsc(realm: Realm): List<Weight> {
        return convertToLbsIfNeed(getAllWeights(realm, Sort.ASCENDING))
    }

    suspend fun getAllConvertedAscFlow(realm: Realm): List<Weight> {
        return convertToLbsIfNeed(getAllWeightsFlow(realm, Sort.ASCENDING))
    }

    fun getAllConvertedDesc(realm: Realm): List<Weight> {
        return convertToLbsIfNeed(getAllWeights(realm, Sort.DESCENDING))
    }

    fun getGoal(): Float {
        var goal = AppPreferences.getWaterPrefs().weightGoal
        // Stored goal is kilograms; dividing yields pounds, e.g. 70 / 0.453592 ≈ 154.3.
        if (!AppPreferences.getWaterPrefs().units.isMetric()) {
            // kilograms per pound
            goal /= 0.453592f
        }
        return goal
    }

    fun getLastRawValueOrDefault(realm: Realm): Float {
        val weightList = getAllWeights(realm, Sort.DESCENDING)
        // Newest stored value in unconverted kilograms, or 55 when no non-deleted weight exists.
        return weightList.firstOrNull()?.weight ?: defaultWeight
    }

    fun getUnsynced(realm: Realm): List<Weight> {
        val query = realm.where(Weight::class.java)
        query.sort("timestampSec", Sort.ASCENDING)
        query.equalTo("isSynced", false)

        val unsynced = query.findAll()
        val unsyncedFromRealm = realm.copyFromRealm(unsynced)
        return unsyncedFromRealm
    }

    fun initDefaults(realm: Realm) {
        checkRealm(realm)
        // Moves a preference-held weight into a record dated at registration when an account token
        // exists, else at first launch in seconds, then clears it so this runs once; save treats
        // the value as being in the current units.
        if (AppPreferences.getWaterPrefs().hasWeight()) {

            logDebug { "User has old version of weight. Changing to new one..." }

            val timestamp: Long =
                if ((AppPreferences.getWaterPrefs().account.token != null)) {
                    AppPreferences.getWaterPrefs().account.registrationDate
                } else {
                    millisToSeconds(AppPreferences.getWaterPrefs().firstLaunchDateMillis)
                }

            val weight = AppPreferences.getWaterPrefs().weight.toFloat()
            val weightEntity = Weight.create(weight)
            weightEntity.timestampSec = timestamp
            save(weightEntity, realm)
            AppPreferences.getWaterPrefs().clearWeight()
        }

        // Runs after the migration so it sees the migrated weight: a latest 80 kg gives a goal of
        // 78, and no records gives 53.
        if (AppPreferences.getWaterPrefs().weightGoal == 0.0f) {
            logDebug { "User hasn't a goal... Generating new..." }
            AppPreferences.getWaterPrefs().setWeightGoal(getLastRawValueOrDefault(realm) - 2.0f)
        }
    }

    fun markAsSynced(weights: List<Weight>, realm: Realm) {
        checkRealm(realm)

        // Flags are set on the given objects before the upsert writes them back.
        weights.forEach { it.isSynced = true }

        realm.insertOrUpdate(weights)
    }

    fun saveFromSync(weights: List<Weight>, realm: Realm) {
        checkRealm(realm)

        weights.forEach { it.isSynced = true }

        realm.insertOrUpdate(weights)
    }

    fun setGoal(goal: Float, realm: Realm) {
        require(goal > 0) { "Goal must be greater than 0" }

        var result = goal
        // Inverse of getGoal, e.g. 154.3 × 0.453592 ≈ 70 kg; non-positive goals were rejected
        // above.
        if (!AppPreferences.getWaterPrefs().units.isMetric()) {
            // kilograms per pound
            result *= 0.453592f
        }
        AppPreferences.getWaterPrefs().setWeightGoal(result)
    }
}
