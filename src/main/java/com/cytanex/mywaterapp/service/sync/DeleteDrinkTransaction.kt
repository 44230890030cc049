/*
 * Soft-deletes a drink by setting deleted to 1 on every entry in the container's list whose
 * drink_random_token matches the given drink's token, compared case-sensitively. If nothing
 * matches, nothing changes.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import io.realm.Realm

/**
 * Marks drink as deleted
 */
class DeleteDrinkTransaction(
    private val container: DrinkingContainer,
    private val drinkToDelete: Drinking)
        : Realm.Transaction {
    override fun execute(realm: Realm) {
        val drinksToDelete = container.list.filter {
            it.drink_random_token
                .equals(drinkToDelete.drink_random_token, ignoreCase = false)
        }

        for (recDrinking in drinksToDelete) {
            recDrinking.deleted = 1
        }
    }
}
