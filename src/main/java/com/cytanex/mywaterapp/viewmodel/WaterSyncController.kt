package com.cytanex.mywaterapp.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.service.sync.SyncDrinksService
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Carries the drinks settings' edits to the store and on to the backend. The drinks live in the
 * view model's cache (id to drink); after each edit the rest are stored with their sort values,
 * published through liveData in that order, and the changed order is sent by SyncDrinksService
 * while a sync is started.
 */
class WaterSyncController(
    private val scope: CoroutineScope,
    private val cache: MutableMap<Long, Water>,
    private val liveData: MutableLiveData<List<Water>>
) {

    private var context: Context? = null

    fun startSync(context: Context) {
        this.context = context.applicationContext
    }

    fun stopSync() {
        context = null
    }

    /**
     * Deletes these drinks from the cache and the store, then stores the drinks left.
     */
    fun deleteWaters(waters: List<Water>) {
        val ids = waters.map { it.id }
        ids.forEach { cache.remove(it) }
        scope.launch {
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction {
                    it.where(Water::class.java).`in`("id", ids.toTypedArray()).findAll().deleteAllFromRealm()
                }
            }
            store()
        }
    }

    /**
     * Stores the order after the drink with this id moved; onError runs when it is gone.
     */
    fun updateWaterPosition(position: Long, onError: () -> Unit) {
        if (cache[position] == null) return onError()
        scope.launch { store() }
    }

    private fun store() {
        val waters = synchronized(cache) { cache.values.sortedBy { it.sort } }
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(waters) } }
        liveData.value = waters
        AppPreferences.getWaterPrefs().setChangedDrinksOrder(true)
        context?.let { it.startService(Intent(it, SyncDrinksService::class.java)) }
    }
}
