/*
 * A shared no-op callback whose invoke does nothing and returns Unit.
 */
package com.cytanex.mywaterapp.ui

internal object PopupConfig : () -> Unit {
    override fun invoke() = Unit
}
