/*
 * Two constants, Left and Right, with ordinals 0 and 1.
 */
package com.cytanex.mywaterapp.libui.components

enum class BiButtonVariant {
    Left,
    Right
}
