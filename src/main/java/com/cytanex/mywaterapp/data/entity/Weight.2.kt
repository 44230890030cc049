package com.cytanex.mywaterapp.data.entity

import androidx.annotation.StringRes

/**
 * Pounds are converted to a new kilogram value; kilograms come back unchanged.
 */
fun Weight.inKg(): Weight.Kg = when (this) {
    is Weight.Kg -> this
    is Weight.Lbs -> this.toKg()
}

/**
 * English units get pounds, all others kilograms; the same instance returns when no conversion is
 * needed.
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
 * Example: 10 lb gives 4.53592 kg.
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
