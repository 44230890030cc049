/*
 * An empty action for pause events; invoking it does nothing.
 */
package com.cytanex.mywaterapp.other.extensions

internal object ListenLifecycleBlock4 : () -> Unit {
    override fun invoke() = Unit
}
