package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.data.entity.ScreenCharacter
import unnamed.oq4

class CharacterItemContentType(
    val contentType: oq4,
    val items: List<ScreenCharacter>
) : oq4 {
    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }

    /**
     * position must be within items, otherwise IndexOutOfBoundsException is thrown.
     */
    fun invoke(position: Int): Any? {
        return contentType.invoke(items[position])
    }
}
