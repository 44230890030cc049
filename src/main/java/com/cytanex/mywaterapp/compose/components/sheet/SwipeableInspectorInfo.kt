/*
 * Holds the full setup of a swipeable gesture: its state, the anchor map from offset to state
 * value, orientation, enabled and reverse-direction flags, interaction source, a threshold
 * function chosen per pair of states, optional resistance and a velocity threshold. The class
 * itself is callable with an InspectorInfo, which is the shape Compose uses for inspector data.
 */
package com.cytanex.mywaterapp.compose.components.sheet

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ResistanceConfig
import androidx.compose.material.SwipeableState
import androidx.compose.material.ThresholdConfig
import androidx.compose.ui.platform.InspectorInfo

/**
 * Each anchor key is an offset and its value is the state the sheet settles on there.
 */
internal class SwipeableInspectorInfo @OptIn(ExperimentalMaterialApi::class) constructor(
    private val state: SwipeableState<Any>,
    private val anchors: Map<Float, Any>,
    private val orientation: Orientation,
    private val enabled: Boolean,
    private val reverseDirection: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val thresholds: (from: Any, to: Any) -> ThresholdConfig,
    private val resistance: ResistanceConfig?,
    private val velocityThreshold: Float
) : (InspectorInfo) -> Unit {
    override fun invoke(info: InspectorInfo) {
        throw NullPointerException()
    }

}
