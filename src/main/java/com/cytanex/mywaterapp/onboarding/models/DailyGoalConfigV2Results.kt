/*
 * Bundles a computed daily goal and its preformatted text into one immutable value that Android
 * can parcel across process or screen boundaries.
 */
package com.cytanex.mywaterapp.onboarding.models

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import com.cytanex.mywaterapp.libmodels.daily_goal.Units
import kotlinx.parcelize.Parcelize

@Immutable
@Parcelize
data class DailyGoalConfigV2Results(
  val units: Units,
  val goalMl: Float,
  val goalSmallByUnits: Float,
  val goalBigByUnits: Float,
  val formattedGoalSmallByUnits: String,
  val formattedGoalBigByUnits: String,
) : Parcelable
