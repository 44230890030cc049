/*
 * Realm transaction that logs an achievement id through the service. It then asks
 * AchievementHelper to collect completed achievements for that id from the given container,
 * without using the realm passed to execute.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.other.AchievementHelper
import com.cytanex.mywaterapp.other.extensions.logDebug
import io.realm.Realm

class LogAchievementTransaction(
  private val service: UpdateService,
  private val achievementId: Int,
  private val achievementContainer: AchievementContainer
) : Realm.Transaction {
  override fun execute(realm: Realm) {
    service.logDebug(message = "log achievement: $achievementId")
    AchievementHelper.collectCompletedAchievements(achievementContainer, achievementId)
  }
}
