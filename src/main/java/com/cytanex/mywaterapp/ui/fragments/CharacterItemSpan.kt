/*
 * Adapts a per-item span function to the two-argument form that receives the span scope and a
 * boxed index, passing the scope through unchanged alongside the item at that index.
 */
package com.cytanex.mywaterapp.ui.fragments

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.cytanex.mywaterapp.data.entity.ScreenCharacter

class CharacterItemSpan(
    val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    val items: List<ScreenCharacter>
) : (Any?, Any?) -> Any? {
    /**
     * Unboxes the index, looks up the item and returns its span.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return spanOf(p1 as LazyGridItemSpanScope, (p2 as Number).toInt())
    }

    /**
     * An i outside items throws IndexOutOfBoundsException before span is called.
     */
    fun spanOf(p: LazyGridItemSpanScope, i: Int): GridItemSpan {
        return span.invoke(p, items[i])
    }
}
