/*
 * An empty action for create events; invoking it does nothing.
 */
package com.cytanex.mywaterapp.other.extensions

internal object ListenLifecycleBlock1 : () -> Unit {
    override fun invoke() = Unit
}
