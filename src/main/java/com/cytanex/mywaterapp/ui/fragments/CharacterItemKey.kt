package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.data.entity.ScreenCharacter
import unnamed.oq4

class CharacterItemKey(
    val key: oq4,
    val items: List<ScreenCharacter>
) : oq4 {
    /**
     * p1 must be a Number within items' range, otherwise a cast or index exception is thrown.
     */
    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }

    fun invoke(position: Int): Any {
        return key.invoke(items[position])
    }
}
