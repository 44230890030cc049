package com.cytanex.mywaterapp.ui

/**
 * Converts a stored value between its two unit forms, by the factor the app applies to volumes
 * (29.57353, as when drinks are saved in ounces).
 */
object ValueConverter {
    fun convert(value: Float): Float = value * 29.57353f
}
