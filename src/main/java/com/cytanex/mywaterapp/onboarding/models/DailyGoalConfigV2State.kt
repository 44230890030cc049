/*
 * Holds every onboarding answer needed for the daily-goal setup as one immutable snapshot that can
 * be parcelled, for example to survive saved state. Single-choice answers are plain fields. The
 * `motherhood` and `goals` answers are kept in `ParcelableImmutableSet`, so several selections fit
 * in one field and stay parcelable.
 */
package com.cytanex.mywaterapp.onboarding.models

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import com.cytanex.mywaterapp.liblists.ParcelableImmutableSet
import com.cytanex.mywaterapp.libmodels.daily_goal.ActivityLevelV2
import com.cytanex.mywaterapp.libmodels.daily_goal.Climate
import com.cytanex.mywaterapp.libmodels.daily_goal.EnergyDrink
import com.cytanex.mywaterapp.libmodels.daily_goal.Gender
import com.cytanex.mywaterapp.libmodels.daily_goal.GoalV2
import com.cytanex.mywaterapp.libmodels.daily_goal.Height
import com.cytanex.mywaterapp.libmodels.daily_goal.Motherhood
import com.cytanex.mywaterapp.libmodels.daily_goal.SugaryBeverage
import com.cytanex.mywaterapp.libmodels.daily_goal.Units
import com.cytanex.mywaterapp.libmodels.daily_goal.VegetableAndFruit
import com.cytanex.mywaterapp.libmodels.daily_goal.Weight
import kotlinx.parcelize.Parcelize

/**
 * Nothing here validates the values. `age` takes any `Int` and `name` may be empty, so callers
 * must check input before storing it. Updates are made by building a new copy rather than
 * mutating.
 */
@Immutable
@Parcelize
data class DailyGoalConfigV2State(
  val gender: Gender,
  val units: Units,
  val weight: Weight,
  val height: Height,
  val age: Int,
  val name: String,
  val activityLevel: ActivityLevelV2,
  val climate: Climate,
  val sugaryBeverage: SugaryBeverage,
  val energyDrink: EnergyDrink,
  val vegetableAndFruit: VegetableAndFruit,
  val motherhood: ParcelableImmutableSet<Motherhood>,
  val goals: ParcelableImmutableSet<GoalV2>,
) : Parcelable
