/*
 * Gives every list position a null content type, after reading the item at that index from the
 * list.
 */
package com.cytanex.mywaterapp.compose.screens.statistis

class ContentTypeLambda(private val items: List<Any>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
