package com.cytanex.mywaterapp.compose.components.sheet

import androidx.compose.material.ExperimentalMaterialApi

/**
 * The resting positions a modal bottom sheet can take. Each entry is described below.
 */
@ExperimentalMaterialApi
enum class ModalBottomSheetValue {
    /**
     * The bottom sheet is not visible.
     */
    Hidden,

    /**
     * The bottom sheet is visible at full height.
     */
    Expanded,

    /**
     * The bottom sheet is partially visible.
     */
    HalfExpanded
}
