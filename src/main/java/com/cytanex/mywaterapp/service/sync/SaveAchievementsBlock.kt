package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.other.extensions.logMessage
import io.realm.Realm

internal class SaveAchievementsBlock(private val service: UpdateService) {
  suspend fun run() {
    Realm.getDefaultInstance().use { realm ->
      val achievementContainer = AchievementContainer(realm)
      // Days are built and the transaction is run before the realm closes, because the container
      // is bound to it.
      val days = UpdateService.buildDayStatistics(service, realm)
      logMessage(service, null, "Size days: ${days.size}", 1)
      realm.executeTransaction(AchievementUpdateTransaction2(days, achievementContainer))
    }
  }
}
