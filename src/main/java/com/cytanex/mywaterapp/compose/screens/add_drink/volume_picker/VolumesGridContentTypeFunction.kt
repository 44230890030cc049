/*
 * Gives every lazy grid item the same content type, 1, after casting it to VolumeOption, so any
 * other item type throws.
 */
package com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker

import com.cytanex.mywaterapp.viewmodel.VolumeOption

/** Lazy grid `contentType = { 1 }` function type. */
class VolumesGridContentTypeFunction(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any {
        items[index] as VolumeOption
        return 1
    }
}
