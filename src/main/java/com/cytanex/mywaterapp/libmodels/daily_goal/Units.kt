/*
 * Represents the two measurement systems as parcelable singletons, each carrying an ordinal.
 * Companion factories rebuild them from a unit label or from that ordinal, and extension functions
 * test a value and label it.
 */
package com.cytanex.mywaterapp.libmodels.daily_goal

import android.os.Parcelable

import androidx.compose.runtime.Stable

import kotlinx.parcelize.Parcelize

@Stable
sealed class Units(val ord: Int) : Parcelable {
    @Parcelize
    data object Metric : Units(0)
    @Parcelize
    data object English : Units(1)

    companion object {
        /**
         * Matching ignores case, so "ML" and "L" give Metric and "OZ" gives English. Any other
         * name throws IllegalStateException.
         */
        fun of(name: String): Units =
            when (name.lowercase()) {
                "ml", "l" -> Metric
                "oz" -> English
                else -> error("Unknown measure units: $name")
            }

        fun of(ord: Int): Units =
            when (ord) {
                0 -> Metric
                1 -> English
                else -> error("Wrong units ordinal: $ord")
            }
    }
}

fun Units.isMetric(): Boolean =
    this == Units.Metric

fun Units.isEnglish(): Boolean =
    this == Units.English

/**
 * Metric is labelled "l", which of(name) maps back to Metric.
 */
fun Units.string(): String =
    when(this) {
        Units.Metric -> "l"
        Units.English -> "oz"
    }
