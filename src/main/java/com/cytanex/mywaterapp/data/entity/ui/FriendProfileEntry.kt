/*
 * Bundles a friend's profile with their statistic rows and achievement items into one value that
 * Compose treats as stable.
 */
package com.cytanex.mywaterapp.data.entity.ui

import androidx.compose.runtime.Immutable
import com.cytanex.mywaterapp.data.entity.FriendProfile
import com.cytanex.mywaterapp.other.compose_utils.ComposeImmutableList
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementListItem

/**
 * As a data class, two entries with equal fields compare equal.
 */
@Immutable
data class FriendProfileEntry(
    val profile: FriendProfile,
    val statistics: ComposeImmutableList<StatisticEntry>,
    val achievements: ComposeImmutableList<AchievementListItem>
)
