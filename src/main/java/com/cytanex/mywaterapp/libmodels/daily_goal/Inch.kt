/*
 * Stores a height in inches and formats it as whole feet plus the remaining inches.
 */
package com.cytanex.mywaterapp.libmodels.daily_goal

import androidx.compose.runtime.Immutable

import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class Inch(
    val count: Float,
) : Height(count) {

    /**
     * Whole feet and inches: 70 inches gives 5' 10".
     */
    fun formatToFeetAndInches(): String = "${(count / 12).toInt()}' ${(count % 12).toInt()}\""
}
