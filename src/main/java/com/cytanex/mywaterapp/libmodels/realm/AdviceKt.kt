/*
 * Builds an advice's icon and text resource names by prefixing its id.
 */
@file:JvmName("AdviceKt")

package com.cytanex.mywaterapp.libmodels.realm

private const val IconPrefix = "tip_"
private const val TextPrefix = "tip"

fun Advice.iconName(): String{
    return IconPrefix + id
}

fun Advice.textName(): String{
    return TextPrefix + id
}
