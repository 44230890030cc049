package com.cytanex.mywaterapp.other.compose_utils

import kotlinx.collections.immutable.ImmutableList

/**
 * A list Compose can treat as stable: the library's immutable list.
 */
typealias ComposeImmutableList<T> = ImmutableList<T>
