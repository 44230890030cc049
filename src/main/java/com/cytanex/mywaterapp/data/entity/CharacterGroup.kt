/*
 * Pairs a string-resource group title with its ScreenCharacter list. Marking it @Immutable lets
 * Compose treat instances as stable.
 */
package com.cytanex.mywaterapp.data.entity

import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable

import com.cytanex.mywaterapp.other.compose_utils.ComposeImmutableList

@Immutable
data class CharacterGroup(
    @StringRes
    val groupNameId: Int,
    val characters: ComposeImmutableList<ScreenCharacter>
)
