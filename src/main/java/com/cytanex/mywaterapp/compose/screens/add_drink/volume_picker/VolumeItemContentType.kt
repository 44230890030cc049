package com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker

import com.cytanex.mywaterapp.viewmodel.VolumeOption

internal class VolumeItemContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        // The cast throws if an item is not a VolumeOption.
        val item = items[index] as VolumeOption
        // All volume items share the same content type
        return 1
    }
}
