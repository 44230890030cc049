package com.cytanex.mywaterapp.onboarding.screens.components

/** Ключ элемента по его индексу в [items]. */
internal class SelectableGridItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * The index must lie within items, or the list lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
