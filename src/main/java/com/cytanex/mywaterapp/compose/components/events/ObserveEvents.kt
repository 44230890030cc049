package com.cytanex.mywaterapp.compose.components.events

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.Flow

/**
 * Runs onEvent for each event while this is in the composition; a new key starts over with the
 * block of that composition.
 */
@Composable
fun <T> ObserveEvents(events: Flow<T>, key: Any?, onEvent: suspend (T) -> Unit) {
    LaunchedEffect(key) {
        events.collect { onEvent(it) }
    }
}
