/*
 * Pairs a user with their daily norm as one value for statistics.
 */
package com.cytanex.mywaterapp.data.entity

import javax.annotation.concurrent.Immutable

@Immutable
data class StatisticsUserProfile(
    val user: UserImmutable,
    val dailyNorm: DailyNorm
)
