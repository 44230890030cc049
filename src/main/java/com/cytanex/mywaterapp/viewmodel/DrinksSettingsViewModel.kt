package com.cytanex.mywaterapp.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.data.entity.realm.Water
import io.realm.Realm
import io.realm.kotlin.toFlow
import java.util.Collections
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import livedata.ListLiveData
import livedata.SingleLiveEvent

class DrinksSettingsViewModel : ViewModel() {

    /**
     * Insertion order follows the query's sort order, and access is synchronized because the sync
     * controller shares this map.
     */
    private val waterCache: MutableMap<Long, Water> = Collections.synchronizedMap(LinkedHashMap())

    val sortPositionState = SingleLiveEvent(1)

    val waterListState = ListLiveData(emptyList<Water>())

    private val syncController = WaterSyncController(viewModelScope, waterCache, waterListState)

    private val deleteHandler = DrinksSettingsActions()

    init {
        // Each result set is copied into unmanaged objects before being cached and published.
        Realm.getDefaultInstance().use { realm ->
            realm.where(Water::class.java)
                .sort("currentSortPosition")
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

    fun updateWaterPosition(position: Long, onError: () -> Unit) {
        syncController.updateWaterPosition(position, onError)
    }

}
