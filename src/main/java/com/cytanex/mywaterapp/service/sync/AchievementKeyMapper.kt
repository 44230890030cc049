/*
 * Keys an achievement as its id, a hyphen and curr_count, so id 3 with count 5 gives "3-5".
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.data.entity.realm.Achievement

internal object AchievementKeyMapper : (Achievement) -> String {
  override fun invoke(achievement: Achievement): String {
    return achievement.id.toString() + "-" + achievement.curr_count
  }
}
