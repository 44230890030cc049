/*
 * Three constants, Hidden, Expanded and HalfExpanded, with ordinals 0, 1 and 2.
 */
package com.cytanex.mywaterapp.libui.components.sheet

enum class ModalBottomSheetValue {
    Hidden,
    Expanded,
    HalfExpanded
}
