package com.cytanex.mywaterapp.onboarding.screens.components

/** Тип контента элемента по умолчанию: всегда null. */
internal object SelectableGridNullKey : (Any?) -> Any? {
    /**
     * The item is ignored, so no item is told apart from another.
     */
    override fun invoke(item: Any?): Any? = null
}
