package com.cytanex.mywaterapp.data.entity.ui

import androidx.compose.runtime.Immutable
import com.cytanex.mywaterapp.data.entity.FriendProfile
import collections.ItemCollection

@Immutable
data class FriendProfileEntry(
    val profile: FriendProfile,
    val statistics: ItemCollection,
    val achievements: ItemCollection
)
