/*
 * Gives each style an opaque ARGB background color; toInt turns the Long hex literal into its 32
 * bits.
 */
package com.cytanex.mywaterapp.other

import androidx.annotation.ColorInt

enum class Style(
    @ColorInt
    val bgColor: Int
) {
    Accent(0xFF51B5EB.toInt()),
    White(0xFFFFFFFF.toInt())
}
