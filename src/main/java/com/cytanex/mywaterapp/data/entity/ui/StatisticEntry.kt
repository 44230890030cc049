/*
 * Carries one date's drink figures plus preformatted strings, ready for display in Compose.
 */
package com.cytanex.mywaterapp.data.entity.ui

import androidx.compose.runtime.Immutable

/**
 * The progress and percent values are stored as given and are not computed from the volumes here.
 */
@Immutable
data class StatisticEntry(
    val date: String,
    val dateFormatted: String,
    val drinkVolume: Double,
    val drinkWater: Double,
    val drinkGoal: Double,
    val progress: Float,
    val percent: Int,
    val text: String
)
