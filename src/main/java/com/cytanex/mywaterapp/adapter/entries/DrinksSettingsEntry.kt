/*
 * Models each row of the drinks settings list as one case of a sealed type, giving its layout
 * resource and a Long itemId; headers, drink rows and the two singletons each derive that id
 * differently.
 */
package com.cytanex.mywaterapp.adapter.entries

import androidx.annotation.DrawableRes
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.drink_parameters.DrinkColor
import com.cytanex.mywaterapp.adapter.base.LayoutProvider as LayoutEntry

sealed class DrinksSettingsEntry : LayoutEntry {
    abstract val itemId: Long

    data class Header(val text: String) : DrinksSettingsEntry() {
        override val layoutId: Int = R.layout.item_drinks_settings_header
        /**
         * The id is the text's hash widened to Long, so two headers with equal text get equal ids.
         */
        override val itemId: Long = text.hashCode().toLong()
    }

    object CreateButton: DrinksSettingsEntry() {
        override val layoutId: Int = R.layout.item_drinks_settings_create_button
        /**
         * Both singletons reuse their own layout resource id as itemId, which keeps their two ids
         * apart.
         */
        override val itemId: Long = layoutId.toLong()
    }

    object Hint : DrinksSettingsEntry() {
        override val layoutId: Int = R.layout.item_drinks_settings_hint
        override val itemId: Long = layoutId.toLong()
    }

    data class Water(
        val isHidden: Boolean,
        val drinkTag: Long,
        @DrawableRes val iconId: Int,
        val color: DrinkColor,
        val title: String,
        val hydration: Float,
        val caffeine: Int,
        val sortPosition: Int
    )
    : DrinksSettingsEntry() {
        override val layoutId: Int = R.layout.item_drinks_settings_water
        /**
         * Each drink row is keyed by its drinkTag, not by its title or sortPosition.
         */
        override val itemId: Long = drinkTag
    }

    abstract override val layoutId: Int
}
