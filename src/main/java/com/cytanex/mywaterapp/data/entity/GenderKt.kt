/*
 * Maps a Gender to its drawable and string resources, where anything that is not Male resolves to
 * the female resources.
 */
@file:JvmName("GenderKt")

package com.cytanex.mywaterapp.data.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cytanex.mywaterapp.R

@DrawableRes
fun Gender.iconId(): Int = if (isMale()) R.drawable.ic_male else R.drawable.ic_female

@StringRes
fun Gender.stringId(): Int = if (isMale()) R.string.Male else R.string.Female

fun Gender.isMale() = this == Gender.Male

val Gender.isFemale get() = this == Gender.Female
