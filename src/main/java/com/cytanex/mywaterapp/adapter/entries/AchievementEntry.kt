/*
 * Models the two row kinds of the achievement list: a summary header holding the total and
 * completed counts, and one entry per achievement. Each kind names its own row layout through
 * layoutId.
 */
package com.cytanex.mywaterapp.adapter.entries

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.LayoutProvider
import com.cytanex.mywaterapp.data.entity.realm.Achievement

sealed class AchievementEntry : LayoutProvider {

    class Header(
        val totalCount: Int,
        val completedCount: Int,
    ) : AchievementEntry() {
        override val layoutId: Int = R.layout.item_my_achievements_header
    }

    class Item(
        val achievement: Achievement,
    ) : AchievementEntry() {
        override val layoutId: Int = R.layout.item_achievement
    }
}
