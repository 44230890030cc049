/*
 * Turns a units system into its short tag and into the resource strings shown for small volumes,
 * large volumes and weight.
 */
@file:JvmName("UnitsKt")

package com.cytanex.mywaterapp.data.entity

import android.content.Context

import androidx.annotation.StringRes

import com.cytanex.mywaterapp.R

fun Units.isMetric(): Boolean = this == Units.Metric
fun Units.isEnglish(): Boolean = this == Units.English

/**
 * Units.of accepts both tags, so passing "l" or "oz" back to it returns the same units.
 */
fun Units.string(): String = when (this) {
    Units.Metric -> "l"
    Units.English -> "oz"
}

/**
 * Small volumes use millilitres for metric, while English uses ounces at every scale.
 */
fun Units.measureStringSmall(context: Context): String = context.getString(if(isMetric()) R.string.ml else R.string.oz)

@StringRes fun Units.measureStringSmallResId(): Int = if(isMetric()) R.string.ml else R.string.oz

/**
 * Large volumes switch metric to litres, while English stays in ounces.
 */
fun Units.measureStringBig(context: Context): String = context.getString(if(isMetric()) R.string.l else R.string.oz)

/**
 * Weight is shown in kilograms for metric and pounds for English.
 */
fun Units.measureStringWeight(context: Context): String = context.getString(if(isMetric()) R.string.kg else R.string.lb)

/**
 * The name of the units system, as the units pickers list it.
 */
@StringRes fun Units.toStringResource(): Int = if (isMetric()) R.string.Metric else R.string.AmericanSystem
