/*
 * Builds a lazy-list key for an index by passing the index and that item to the supplied key
 * function.
 */
package com.cytanex.mywaterapp.compose.screens.statistis

class ItemKeyLambda(private val key: Function2<Int, Any, Any>, private val items: List<Any>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
