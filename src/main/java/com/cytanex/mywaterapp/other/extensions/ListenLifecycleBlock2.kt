/*
 * An empty action for destroy events; invoking it does nothing.
 */
package com.cytanex.mywaterapp.other.extensions

internal object ListenLifecycleBlock2 : () -> Unit {
    override fun invoke() = Unit
}
