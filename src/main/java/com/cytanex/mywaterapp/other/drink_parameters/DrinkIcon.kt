/*
 * Derives a drawable name from an icon name: 'Coffee' becomes 'ic_coffee'.
 */
package com.cytanex.mywaterapp.other.drink_parameters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DrinkIcon(
    val iconName: String
) : Parcelable {

    val drawableName get() = "ic_" + iconName.lowercase()

}
