/*
 * Models the rows of the drinks info list: a single stateless header object followed by one Drink
 * entry per Water. Each kind names its row layout.
 */
package com.cytanex.mywaterapp.adapter.entries

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.LayoutProvider
import com.cytanex.mywaterapp.data.entity.realm.Water

sealed class DrinksInfoEntry : LayoutProvider {


    object Header : DrinksInfoEntry() {
        override val layoutId: Int = R.layout.item_drink_info_header
    }

    class Drink(
        val drink: Water,
    ) : DrinksInfoEntry() {
        override val layoutId: Int = R.layout.item_drink_info
    }
}
