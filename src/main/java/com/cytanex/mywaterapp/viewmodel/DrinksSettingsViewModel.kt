package com.cytanex.mywaterapp.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.adapter.entries.DrinksSettingsEntry
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.drink_parameters.DrinkColor
import com.cytanex.mywaterapp.other.extensions.getResourceId
import io.realm.Realm
import io.realm.kotlin.toFlow
import java.util.Collections
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class DrinksSettingsViewModel : ViewModel() {

    /**
     * Insertion order follows the query's sort order, and access is synchronized because the sync
     * controller shares this map.
     */
    private val waterCache: MutableMap<Long, Water> = Collections.synchronizedMap(LinkedHashMap())

    val sortPositionState = MutableLiveData(1)

    val waterListState = MutableLiveData(emptyList<Water>())

    /**
     * The drinks as rows of the drinks settings list, in their order.
     */
    val waterListFlow = waterListState.asFlow().map { waters ->
        waters.map {
            DrinksSettingsEntry.Water(false, it.drink_tag.toLong(), getResourceId(it.iconName, "drawable"),
                DrinkColor("51B5EB", "51B5EB"), it.name, it.coef, 0, it.sort)
        }
    }

    /**
     * The drinks the user made; their tags start at 1 000 000.
     */
    val allCustomDrinksFlow = waterListState.asFlow().map { waters -> waters.filter { it.drink_tag >= 1_000_000 } }

    private val syncController = WaterSyncController(viewModelScope, waterCache, waterListState)

    private val deleteHandler = DrinksSettingsActions()

    init {
        // Each result set is copied into unmanaged objects before being cached and published.
        Realm.getDefaultInstance().use { realm ->
            realm.where(Water::class.java)
                .sort("sort")
                .findAllAsync()
                .toFlow()
                .map { waters -> realm.copyFromRealm(waters) }
                .onEach { waters ->
                    waterCache.clear()
                    // The cache is cleared and refilled on each emission, so removed waters drop
                    // out. Between the clear and the refill, getWater returns null.
                    waters.forEach { water -> waterCache[water.id] = water }
                    waterListState.value = waters
                }
                .launchIn(viewModelScope)
        }
    }

    suspend fun saveSettings() = deleteHandler.saveSettings()

    suspend fun loadSettings() = deleteHandler.loadSettings()

    fun startSync(context: Context) {
        syncController.startSync(context)
    }

    fun getWater(id: Long): Water? = waterCache[id]

    fun stopSync() {
        syncController.stopSync()
    }

    fun deleteWaters(waters: ArrayList<Water>) {
        syncController.deleteWaters(waters)
    }

    /**
     * Stores the edited list: each drink takes its place in the list as its sort, and the stored
     * drinks missing from it are deleted. An empty list (nothing loaded yet) changes nothing.
     */
    fun deleteWaters(entries: List<DrinksSettingsEntry.Water>) {
        if (entries.isEmpty()) return
        val tags = entries.map { it.drinkTag }
        val waters = synchronized(waterCache) { waterCache.values.toList() }
        waters.forEach { it.sort = tags.indexOf(it.drink_tag.toLong()) }
        syncController.deleteWaters(waters.filter { it.sort == -1 })
    }

    fun updateWaterPosition(position: Long, onError: () -> Unit) {
        syncController.updateWaterPosition(position, onError)
    }

}
