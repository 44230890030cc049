/*
 * Maps every goal to its drawable icon and its string title. Both when expressions cover all five
 * objects of the sealed class with no else branch, so a goal added to Goal stops this file
 * compiling until it is mapped here too.
 */
@file:JvmName("GoalKt")

package com.cytanex.mywaterapp.data.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.cytanex.mywaterapp.R

@DrawableRes fun Goal.iconId(): Int = when (this) {
    Goal.Water -> R.drawable.ic_goals_blob_24
    Goal.Weight -> R.drawable.ic_goals_weight_24
    Goal.Skin -> R.drawable.ic_goals_skin_24
    Goal.HealthyLifestyle -> R.drawable.ic_goals_healthy_lifestyle_24
    Goal.Digestion -> R.drawable.ic_goals_digestion_24
}

@StringRes fun Goal.titleId(): Int = when (this) {
    Goal.Water -> R.string.drinkMoreWaterGoal
    Goal.Weight -> R.string.decreseWeightGoal
    Goal.Skin -> R.string.healthySkinGoal
    Goal.HealthyLifestyle -> R.string.healthyLifestyleGoal
    Goal.Digestion -> R.string.didgestionGoal
}
