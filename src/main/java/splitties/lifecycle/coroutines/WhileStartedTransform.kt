/*
 * Pipes every element of flow to the receiving collector if started, and emits nothing when
 * started is false.
 */
package splitties.lifecycle.coroutines

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

suspend fun <T> FlowCollector<T>.whileStartedTransform(
    started: Boolean,
    flow: Flow<T>
) {
    emitAll(if (started) flow else emptyFlow<T>())
}
