/*
 * Wraps a given coroutine context as a CoroutineScope; toString reports that context for logging.
 */
package com.cytanex.mywaterapp.other.extensions

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

internal class ContextScope(context: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext = context
    override fun toString(): String =
        "CoroutineScope(coroutineContext=$coroutineContext)"
}
