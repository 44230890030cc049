/*
 * Represents a weight tagged as kilograms or pounds, built from a number and Units by of.
 * Extensions convert between the two units at 0.453592 kg per pound and pick the matching unit
 * string resource.
 */
package com.cytanex.mywaterapp.data.entity

import android.os.Parcelable
import androidx.annotation.StringRes
import com.cytanex.mywaterapp.R
import kotlinx.parcelize.Parcelize

sealed class Weight private constructor(val value: Float) : Parcelable {
    companion object {
        @StringRes
        fun kgStringId() = R.string.kg

        @StringRes
        fun lbStringId() = R.string.lb

        fun of(weight: Float, units: Units): Weight {
            return when (units) {
                Units.English -> Lbs(weight)
                Units.Metric -> Kg(weight)
            }
        }
    }

    @Parcelize
    data class Kg(val count: Float) : Weight(count)
    @Parcelize
    data class Lbs(val count: Float) : Weight(count)
}

fun Weight.inKg(): Weight.Kg = when (this) {
    is Weight.Kg -> this
    is Weight.Lbs -> this.toKg()
}

/**
 * Converts only when the stored unit differs from the target, with English meaning pounds and
 * anything else kilograms; for example, Kg(70) with English gives Lbs of about 154.3.
 */
fun Weight.convertIfNeed(targetUnits: Units): Weight {
    return when (this) {
        is Weight.Kg -> if (targetUnits.isEnglish()) this.toLbs() else this
        is Weight.Lbs -> if (targetUnits.isEnglish().not()) this.toKg() else this
    }
}

// 1 lb = 0.453592 kg
fun Weight.Kg.toLbs(): Weight.Lbs = Weight.Lbs(
    value / 0.453592f
)

/**
 * For example, Lbs(150) gives Kg of about 68.04.
 */
fun Weight.Lbs.toKg() = Weight.Kg(
    value * 0.453592f
)

@StringRes
fun Weight.stringId(): Int {
    return when (this) {
        is Weight.Kg -> Weight.kgStringId()
        is Weight.Lbs -> Weight.lbStringId()
    }
}
