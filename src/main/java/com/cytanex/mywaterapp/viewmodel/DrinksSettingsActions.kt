package com.cytanex.mywaterapp.viewmodel

import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.container.WaterContainer
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.AppPreferences
import io.realm.Realm

/**
 * The drinks settings as stored and as the backend keeps them: loadSettings reads the stored
 * drinks in their order, saveSettings sends that order for the signed-in account (true when the
 * backend took it).
 */
class DrinksSettingsActions {

    fun loadSettings(): List<Water> = Realm.getDefaultInstance().use { WaterContainer(it).list }

    suspend fun saveSettings(): Boolean {
        val account = AppPreferences.getWaterPrefs().account
        val token = account.token ?: return false
        val order = loadSettings().joinToString("!!;;, ") { it.drink_tag.toString() }
        val saved = ApiRouter.Sync.syncDrinksOrder(order, token, account.userId.toString()) is WaterResult.Success
        if (saved) AppPreferences.getWaterPrefs().setChangedDrinksOrder(false)
        return saved
    }
}
