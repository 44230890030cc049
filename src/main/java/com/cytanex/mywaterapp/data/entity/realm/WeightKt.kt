/*
 * Copies a Weight with only weight converted between pounds and kilograms; randomToken and other
 * fields carry over.
 */
package com.cytanex.mywaterapp.data.entity.realm

// 1 lb = 0.453592 kg
fun Weight.convertToKg() = Weight(
    weight * 0.453592f,
    timestampSec,
    randomToken,
    deleted,
    source,
    isSynced
)

fun Weight.convertToLbs() = Weight(
    weight / 0.453592f,
    timestampSec,
    randomToken,
    deleted,
    source,
    isSynced
)
