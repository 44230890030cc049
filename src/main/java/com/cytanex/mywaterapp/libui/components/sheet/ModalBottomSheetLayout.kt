package com.cytanex.mywaterapp.libui.components.sheet

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.flow.first
import androidx.compose.material.ModalBottomSheetLayout as MaterialModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState as MaterialModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue as MaterialModalBottomSheetValue

/**
 * Where a modal bottom sheet rests and is heading, in this library's values; material's sheet
 * does the showing, hiding and dragging. Material fixes skipHalfExpanded when its state is made,
 * so a change of it hands the sheet to a new state that starts where the sheet stands.
 */
@OptIn(ExperimentalMaterialApi::class)
class ModalBottomSheetState internal constructor(
    private val density: Density,
    private val animationSpec: AnimationSpec<Float>,
    initialValue: ModalBottomSheetValue,
    private var skipHalfExpanded: Boolean,
) {
    internal var state by mutableStateOf(materialState(initialValue))
        private set

    internal var laidOut by mutableStateOf(false)

    val currentValue: ModalBottomSheetValue
        get() = ModalBottomSheetValue.valueOf(state.currentValue.name)

    val targetValue: ModalBottomSheetValue
        get() = ModalBottomSheetValue.valueOf(state.targetValue.name)

    /**
     * Waits for the sheet's first layout: until then material knows no place to show it at.
     */
    suspend fun show() {
        snapshotFlow { laidOut }.first { it }
        state.show()
    }

    suspend fun hide() = state.hide()

    internal fun skipHalfExpanded(skip: Boolean) {
        if (skip == skipHalfExpanded) return
        skipHalfExpanded = skip
        state = materialState(currentValue)
    }

    private fun materialState(value: ModalBottomSheetValue) = MaterialModalBottomSheetState(
        MaterialModalBottomSheetValue.valueOf(
            if (skipHalfExpanded && value == ModalBottomSheetValue.HalfExpanded) ModalBottomSheetValue.Expanded.name else value.name
        ),
        density,
        { true },
        animationSpec,
        skipHalfExpanded,
    )
}

/**
 * With skipHalfExpanded the sheet opens straight to Expanded.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberModalBottomSheetState(
    initialValue: ModalBottomSheetValue,
    animationSpec: AnimationSpec<Float>,
    skipHalfExpanded: Boolean,
): ModalBottomSheetState {
    val density = LocalDensity.current
    val state = remember { ModalBottomSheetState(density, animationSpec, initialValue, skipHalfExpanded) }
    SideEffect { state.skipHalfExpanded(skipHalfExpanded) }
    return state
}

/**
 * The sheet over content, with a scrim between them while it shows.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModalBottomSheetLayout(
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier,
    sheetState: ModalBottomSheetState,
    sheetGesturesEnabled: Boolean,
    sheetShape: Shape,
    sheetElevation: Dp,
    sheetBackgroundColor: Color,
    sheetContentColor: Color,
    scrimColor: Color,
    content: @Composable () -> Unit,
) = MaterialModalBottomSheetLayout(
    {
        Spacer(Modifier.onPlaced { sheetState.laidOut = true })
        sheetContent()
    },
    modifier,
    sheetState.state,
    sheetGesturesEnabled,
    sheetShape,
    sheetElevation,
    sheetBackgroundColor,
    sheetContentColor,
    scrimColor,
    content,
)
