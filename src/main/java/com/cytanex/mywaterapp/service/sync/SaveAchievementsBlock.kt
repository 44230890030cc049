/*
 * Opens the default Realm and builds day statistics through UpdateService. It then runs
 * AchievementUpdateTransaction2 over those days, with an AchievementContainer bound to the same
 * realm, and closes the realm when done.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.other.extensions.logDebug
import io.realm.Realm

internal class SaveAchievementsBlock(private val service: UpdateService) {
  suspend fun run() {
    Realm.getDefaultInstance().use { realm ->
      val achievementContainer = AchievementContainer(realm)
      val days = UpdateService.buildDayStatistics(service, realm)
      service.logDebug(message = "Size days: ${days.size}")
      realm.executeTransaction(AchievementUpdateTransaction2(days, achievementContainer))
    }
  }
}
