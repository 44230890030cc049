package com.cytanex.mywaterapp.compose.screens.add_drink.volume_picker

/** Lazy grid `key = { index -> key(index, items[index]) }` function type. */
class VolumesGridKeyFunction(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * index must lie within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
