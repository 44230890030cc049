/*
 * Supplies a lazy list's per-index content type, giving every row one type.
 */
package com.cytanex.mywaterapp.compose.screens.social

import com.cytanex.mywaterapp.data.entity.UserImmutable

internal class ItemContentTypeFunction(private val items: List<out Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Throws ClassCastException for non-UserImmutable items.
        val item = this.items.get(index) as UserImmutable
        // All rows share the same content type
        return null
    }
}
