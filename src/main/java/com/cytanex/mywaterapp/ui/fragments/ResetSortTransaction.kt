/*
 * Inside a Realm write transaction, sets each Water row's sort field back to its default_sort
 * value, undoing any custom order.
 */
package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.data.entity.realm.Water
import io.realm.Realm
import io.realm.kotlin.where

object ResetSortTransaction : Realm.Transaction {
    override fun execute(r: Realm) {
        val sourceList = r.where<Water>()
            .findAll()
        sourceList.forEach { water: Water ->
            water.sort = water.default_sort
        }
    }
}
