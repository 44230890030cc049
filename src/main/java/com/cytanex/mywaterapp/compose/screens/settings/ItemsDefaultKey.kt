/*
 * Key function that returns null for every item it is passed.
 */
package com.cytanex.mywaterapp.compose.screens.settings

object ItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
