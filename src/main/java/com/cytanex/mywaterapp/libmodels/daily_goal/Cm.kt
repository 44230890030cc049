/*
 * Wraps a float count as a Height that can be put in a Parcel.
 */
package com.cytanex.mywaterapp.libmodels.daily_goal

import androidx.compose.runtime.Immutable

import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class Cm(
    val count: Float,
) : Height(count)
