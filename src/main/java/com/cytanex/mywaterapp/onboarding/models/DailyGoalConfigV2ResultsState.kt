/*
 * Describes the results step's status: either finished (`Ready`) or still working, with a progress
 * figure.
 */
package com.cytanex.mywaterapp.onboarding.models

import android.os.Parcelable
import androidx.compose.runtime.Stable
import kotlinx.parcelize.Parcelize

@Stable
sealed interface DailyGoalConfigV2ResultsState : Parcelable {

  @Parcelize
  data object Ready : DailyGoalConfigV2ResultsState

  /**
   * `progress` is a plain `Float`, and no range is enforced here.
   */
  @Parcelize
  data class Calculating(val progress: Float) : DailyGoalConfigV2ResultsState
}
