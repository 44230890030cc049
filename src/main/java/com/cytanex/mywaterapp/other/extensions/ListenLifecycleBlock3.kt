/*
 * An empty action for resume events; invoking it does nothing.
 */
package com.cytanex.mywaterapp.other.extensions

internal object ListenLifecycleBlock3 : () -> Unit {
    override fun invoke() = Unit
}
