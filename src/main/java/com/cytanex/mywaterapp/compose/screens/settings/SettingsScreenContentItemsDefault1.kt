/*
 * A one-argument function that ignores its argument and always returns null.
 */
package com.cytanex.mywaterapp.compose.screens.settings

object SettingsScreenContentItemsDefault1 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
