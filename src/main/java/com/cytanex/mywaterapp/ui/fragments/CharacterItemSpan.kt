package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.data.entity.ScreenCharacter
import unnamed.cr4
import unnamed.g05
import unnamed.p96

class CharacterItemSpan(
    val span: cr4,
    val items: List<ScreenCharacter>
) : cr4 {
    /**
     * Unboxes the index, looks up the item and rewraps the Long result in g05.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return g05(spanOf(p1 as p96, (p2 as Number).toInt()))
    }

    fun spanOf(p: p96, i: Int): Long {
        return (span.invoke(p, items[i]) as g05).a
    }
}
