/*
 * Wraps any value so that Compose treats it as immutable.
 */
package com.cytanex.mywaterapp.libmodels

import androidx.compose.runtime.Immutable

@Immutable
data class StableHolder<T>(val value: T)
