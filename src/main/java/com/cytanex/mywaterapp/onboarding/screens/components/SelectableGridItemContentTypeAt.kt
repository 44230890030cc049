package com.cytanex.mywaterapp.onboarding.screens.components

/** Тип контента элемента по его индексу в [items]. */
internal class SelectableGridItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * A null result is passed through unchanged; the index must lie within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
