/*
 * Defines the metric and English unit systems as parcelable singletons, parses them from an
 * ordinal or a unit name, and reads the current choice from the water preferences.
 */
package com.cytanex.mywaterapp.data.entity

import android.os.Parcelable

import com.cytanex.mywaterapp.other.AppPreferences

import kotlinx.parcelize.Parcelize

sealed class Units(val ord: Int) : Parcelable {

    @Parcelize data object Metric : Units(0)
    @Parcelize data object English : Units(1)

    companion object {
        /**
         * Inverse of ord, so 0 gives Metric and 1 gives English; any other number throws
         * IllegalStateException.
         */
        fun of(ord: Int): Units = when (ord) {
            0 -> Metric
            1 -> English
            else -> error("Wrong units ordinal: $ord")
        }

        /**
         * Matching ignores case, so "ML", "ml" and "l" all give Metric and "OZ" gives English;
         * anything else throws IllegalStateException.
         */
        fun of(name: String): Units = when (name.lowercase()) {
            "ml", "l" -> Metric
            "oz" -> English
            else -> error("Unknown measure units: $name")
        }

        fun current(): Units = AppPreferences.getWaterPrefs().units
    }
}
