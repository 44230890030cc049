/*
 * Defines the row types of a rearranging list: a header, one row per Water, and a
 * return-to-defaults row. Each variant overrides layoutId with its own layout.
 */
package com.cytanex.mywaterapp.adapter.entries

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.LayoutProvider
import com.cytanex.mywaterapp.data.entity.realm.Water

sealed class RearrangingEntry : LayoutProvider {

    abstract override val layoutId: Int

    object Header : RearrangingEntry() {
        override val layoutId: Int = R.layout.list_item_rearanging_header
    }

    /**
     * Equality is by identity, not by the wrapped Water.
     */
    class Drink(val water: Water) : RearrangingEntry() {
        override val layoutId: Int = R.layout.list_item_rearanging
    }

    object ReturnToDefaults : RearrangingEntry() {
        override val layoutId: Int = R.layout.list_item_return_to_default
    }
}
