/*
 * Subclasses the standard library's internal ContinuationImpl, which the file-level suppression
 * lets this code reference, as the suspension frame for MapCollector.emit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.github.taltevio.composecalendar.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ThrottleOnOffsetMapContinuation(
    private val collector: MapCollector<Any?>,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var savedValue0: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the call as a resumption for emit's state machine.
        label = label or Int.MIN_VALUE
        // Re-enters emit with a null value, leaving result, label and the one saved value in this
        // object's fields.
        return collector.emit(null, this)
    }
}
