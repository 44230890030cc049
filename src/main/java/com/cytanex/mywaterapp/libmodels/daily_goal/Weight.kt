/*
 * Holds a body weight as a parcelable Kg or Lbs value, along with per-unit limits and conversions
 * between the units. Factories pick the subclass from a Units value. Extension functions convert
 * using the kilograms-per-pound factor, so callers can normalise any weight to kilograms or to the
 * display units.
 */
package com.cytanex.mywaterapp.libmodels.daily_goal

import android.os.Parcelable

import androidx.compose.runtime.Stable

import kotlinx.parcelize.Parcelize

@Stable
sealed class Weight(val value: Float) : Parcelable {

    @Parcelize
    data class Kg(val count: Float) : Weight(count)

    @Parcelize
    data class Lbs(val count: Float) : Weight(count)

    companion object {
        /**
         * Kilograms in one pound; for example, 10 lbs × 0.453592 = 4.53592 kg.
         */
        const val KG_IN_LB = 0.453592f
        const val MAX_LBS: Float = 500f
        const val MAX_KG: Float = 200f
        const val MIN: Float = 10f

        fun of(weight: Float, units: Units): Weight =
            when(units) {
                Units.English -> Lbs(weight)
                Units.Metric -> Kg(weight)
            }

        fun max(units: Units): Weight =
            when(units) {
                Units.English -> Weight.of(MAX_LBS, units)
                Units.Metric -> Weight.of(MAX_KG, units)
            }
    }
}

fun Weight.kg(): Weight.Kg =
    when(this) {
        is Weight.Lbs -> toKg()
        is Weight.Kg -> this
    }

/**
 * Returns the same instance when it is already in the target units. For example, Kg(1) with
 * English gives Lbs(1 / 0.453592 ≈ 2.2046).
 */
fun Weight.convertIfNeed(targetUnits: Units): Weight =
    when(this) {
        is Weight.Kg ->
            if (targetUnits.isEnglish()) toLbs() else this

        is Weight.Lbs ->
            if (!targetUnits.isEnglish()) toKg() else this
    }

fun Weight.Kg.toLbs(): Weight.Lbs =
    Weight.Lbs(value / Weight.KG_IN_LB)

fun Weight.Lbs.toKg(): Weight.Kg =
    Weight.Kg(value * Weight.KG_IN_LB)
