package com.cytanex.mywaterapp.viewmodel.weight

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import com.cytanex.mywaterapp.data.entity.Units

/**
 * Data that is drawn on top of the monthly table of weights.
 *
 * @property isAuthorized: whether the user is authorized
 * @property units: KG or LB
 * @property goal: just a goal
 * @property current: current weight (actual)
 * @property change: weight change since the very beginning of tracking
 * @property dynamicsText: type of the dynamics and its text (+ / - xx / 0)
 * */
@Immutable
data class WeightMainDataState(
    val isAuthorized: Boolean,
    val units: Units,
    val goal: String,
    val current: String,
    val change: String,
    val dynamicsText: Pair<DynamicType, String>
){

    /**
     * Defines type of dynamics text, e.g. when you want to change font color based on type.
     * */
    @Stable
    enum class DynamicType{
        Negative, Neutral, Positive;

        /**
         * Maps a numeric weight change to the type that picks how its text is shown.
         */
        companion object {
            /** Negative for a loss, Neutral for no change, Positive otherwise */
            fun fromChange(change: Float): DynamicType = when {
                // NaN fails both comparisons and falls to Positive, while -0f equals 0f and counts
                // as Neutral. For example, a change of -0.5f gives Negative.
                change < 0f -> Negative
                change == 0f -> Neutral
                else -> Positive
            }
        }
    }
}
