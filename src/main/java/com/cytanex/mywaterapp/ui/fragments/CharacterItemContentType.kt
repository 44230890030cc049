/*
 * Maps a boxed position to items[position] and returns whatever contentType gives for that item.
 */
package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.data.entity.ScreenCharacter

class CharacterItemContentType(
    val contentType: (Any?) -> Any?,
    val items: List<ScreenCharacter>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }

    fun invoke(position: Int): Any? {
        return contentType.invoke(items[position])
    }
}
