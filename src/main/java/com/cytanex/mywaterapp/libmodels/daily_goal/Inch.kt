package com.cytanex.mywaterapp.libmodels.daily_goal

import androidx.compose.runtime.Immutable

import kotlinx.parcelize.Parcelize

import unnamed.vv6

@Parcelize
@Immutable
data class Inch(
    val count: Float,
) : Height(count) {

    /**
     * Float division: 70 inches passes about 5.83 and 10 to vv6.X.
     */
    fun formatToFeetAndInches(): String = "${vv6.X(count / 12)}' ${vv6.X(count % 12)}\""
}
