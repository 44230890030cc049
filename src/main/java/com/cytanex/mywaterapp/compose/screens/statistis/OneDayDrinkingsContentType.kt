package com.cytanex.mywaterapp.compose.screens.statistis

/**
 * The content type is always null, so every row shares one type.
 */
fun OneDayDrinkingsContentType(
    items: List<Any?>
): (index: Int) -> Any? = object : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // All items share one content type; the item is still looked up
        items[index]
        return null
    }
}
