/*
 * Supplies the fixed text logged when a realm opens for a destroyed owner.
 */
package com.cytanex.mywaterapp.other.extensions

internal object DestroyedOwnerMessage : () -> String {
    override fun invoke() = "Lifecycle owner is destroyed"
}
