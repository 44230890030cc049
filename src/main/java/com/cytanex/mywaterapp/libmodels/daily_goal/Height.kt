/*
 * Represents a height in centimeters or inches. A factory picks the subclass from Units,
 * unit-specific bounds come back through that factory, and extension functions report the unit and
 * convert using 2.54 centimeters per inch.
 */
package com.cytanex.mywaterapp.libmodels.daily_goal

import android.os.Parcelable

import androidx.compose.runtime.Stable

@Stable
sealed class Height(val value: Float) : Parcelable {

    companion object {

        const val MIN_CM = 40f
        const val MAX_CM = 270f

        const val CENTIMETERS_IN_INCH = 2.54f
        const val MIN_INCH = 12f

        const val MAX_INCH = 108f


        /** Inches in foot */
        const val INCHES_IN_FOOT = 12

        /**
         * English yields Inch and Metric yields Cm, and min and max reuse this, so min(Metric) is
         * Cm(40) and max(English) is Inch(108).
         */
        fun of(height: Float, units: Units) = when(units) {
            Units.English -> Inch(height)
            Units.Metric -> Cm(height)
        }

        fun min(units: Units) = of(
            when (units) {
                Units.Metric -> MIN_CM
                Units.English -> MIN_INCH
            }, units
        )

        fun max(units: Units) = of(
            when (units) {
                Units.Metric -> MAX_CM
                Units.English -> MAX_INCH
            }, units
        )
    }
}

/**
 * Returns the same instance when it is already in the target unit; otherwise it converts, so
 * Cm(254) with English gives Inch(100) and Inch(10) with Metric gives Cm(25.4).
 */
fun Height.convertIfNeed(targetUnits: Units): Height =
    when(this) {
        is Cm -> if (targetUnits.isEnglish()) this.toInch() else this
        is Inch -> if (!targetUnits.isEnglish()) this.toCm() else this
    }

inline fun <reified Target: Height> Height.convertTo(): Target? =
    when(this) {
        is Cm -> {
            when(Target::class) {
                Cm::class -> this as Target
                Inch::class -> TODO()
                else -> throw NullPointerException()
            }
        }
        is Inch -> TODO()
    }

/**
 * Derived from the runtime subclass, so it always agrees with what convertIfNeed checks.
 */
val Height.units: Units
    get() = when(this) {
        is Cm -> Units.Metric
        is Inch -> Units.English
    }

/**
 * Both directions use Float arithmetic, so a round trip may not restore the exact starting value.
 */
fun Inch.toCm(): Cm = Cm(value * Height.CENTIMETERS_IN_INCH)
fun Cm.toInch(): Inch = Inch(value / Height.CENTIMETERS_IN_INCH)
