/*
 * A function object that returns null as the key for any item.
 */
package com.cytanex.mywaterapp.compose.screens.achievements

internal object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
