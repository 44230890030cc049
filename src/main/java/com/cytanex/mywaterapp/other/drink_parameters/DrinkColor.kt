/*
 * Parcelable, immutable pair of bottom and top color codes for a drink.
 */
package com.cytanex.mywaterapp.other.drink_parameters

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import kotlinx.parcelize.Parcelize

@Immutable
@Parcelize
data class DrinkColor(
    val rawColorBottom: String,
    val rawColorTop: String
) : Parcelable {

    /**
     * Prefixes '#' on each read, so 'A1B2C3' becomes '#A1B2C3'.
     */
    val bottomHex get() = "#" + rawColorBottom
    val topHex get() = "#" + rawColorTop

}
