/*
 * Holds the title and icon resources of one selectable character, together with its selected and
 * locked flags.
 */
package com.cytanex.mywaterapp.data.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable

/**
 * Unless the caller says otherwise, a new character starts unselected and locked.
 */
@Immutable
data class ScreenCharacter(
    @StringRes val titleId: Int,
    @DrawableRes val iconId: Int,
    val selected: Boolean = false,
    val locked: Boolean = true
)
