/*
 * Turns an item-based key function into a position-based one, throwing for positions outside
 * items.
 */
package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.data.entity.ScreenCharacter

class CharacterItemKey(
    val key: (Any?) -> Any,
    val items: List<ScreenCharacter>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }

    fun invoke(position: Int): Any {
        return key.invoke(items[position])
    }
}
