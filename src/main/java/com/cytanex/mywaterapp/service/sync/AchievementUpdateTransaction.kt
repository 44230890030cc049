/*
 * Updates achievement progress for a batch of drinks inside one Realm transaction. For each drink
 * it works out how much of the daily water need was reached on that drink's day. It then raises
 * counters on fixed slots of the AchievementContainer: slot 0 for drinks with water id 1, slots 1
 * and 2 for new water ids, and slots 6 to 8 for full days. Slots 2 and 8 keep meta strings so that
 * the same id or date is not counted twice.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import io.realm.Realm
import java.util.Calendar

class AchievementUpdateTransaction(
    val recDrinks: ArrayList<Drinking>,
    val achievements: AchievementContainer,
    val updateService: UpdateService,
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        for (drinking in recDrinks) {
            val waterId = drinking.water_id.toInt()
            // percentage of the daily water need drunk on the drink's day
            var drinkingDayPercentage = 0
            val drinkingDay = drinking.drinking_day
            if (drinkingDay != null) {
                val container =
                    DrinkingContainer(realm, drinkingDay)
                // The first value is compared with waterNeed plus the second value. With waterNeed
                // 2000, first value 1500 and second value 0, the result is 100*1500/2000 = 75.
                // When unit is 1, both values are divided by 29.57353 but waterNeed is not.
                val (g, p) = container.drunkVolume
                val ml = AppPreferences.getWaterPrefs().waterNeed
                var glasses = g
                var partial = p
                if (AppPreferences.getWaterPrefs().unit == 1) {
                    glasses /= 29.57353f
                    partial /= 29.57353f
                }
                val total = ml + partial
                drinkingDayPercentage =
                    if (total == 0f) 0
                    else if (total <= glasses) 100
                    else (100 * glasses / total).toInt()
            }
            if (waterId == 1) {
                val achievement = achievements[0]
                if (!achievement.isCompleted) {
                    achievement.incCurrCount()
                }
            }
            // Slot 2's meta entries list the water ids already counted. Blank entries are skipped,
            // and a non-numeric entry makes toInt throw.
            val recEnumAchievement2 =
                achievements[2].metaArray
                    .filter { it.isNotBlank() }
                    .map { it.toInt() }
            if (!recEnumAchievement2.contains(waterId)) {
                val limitedRecAchievements =
                    (1..2)
                        .map { i -> achievements[i] }
                        .filter { rec -> !rec.isCompleted }
                for (currentAchievement in limitedRecAchievements) {
                    if (waterId != 0) {
                        currentAchievement.incCurrCount()
                        currentAchievement.addMeta(waterId.toString())
                    }
                }
            }
            val calendarYesterday =
                Calendar.getInstance()
                    .apply { add(Calendar.DAY_OF_MONTH, -1) }
            val yesterday = calendarYesterday.time
            // The date checked and recorded is yesterday's, not the drink's day. Once yesterday's
            // date is in slot 8's meta, later drinks add nothing here. A null drinking_day leaves
            // the percentage at 0, so this block is skipped.
            if (drinkingDayPercentage >= 100) { // only if completely drunk
                val recEnumAchievement5 =
                    achievements[8].metaArray
                if (!recEnumAchievement5.contains(
                    DateFormats.dateFormat.format(yesterday))) {
                    for (i in 6..8) {
                        val currentAchievement = achievements[i]
                        if (!currentAchievement.isCompleted) {
                            currentAchievement.incCurrCount()
                            currentAchievement.addMeta(DateFormats.dateFormat.format(yesterday))
                        }
                    }
                }
            }
        }
    }
}
