package com.cytanex.mywaterapp.viewmodel

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.adapter.entries.DrinkParametersEntry
import com.cytanex.mywaterapp.adapter.entries.DrinksSettingsEntry
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.drink_parameters.DrinkColor
import com.cytanex.mywaterapp.other.drink_parameters.DrinkIcon
import com.cytanex.mywaterapp.other.extensions.getResourceId
import com.cytanex.mywaterapp.ui.fragments.settings.drinks.defaultDrinkColor
import io.realm.Realm
import io.realm.RealmList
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

    private val realm: Realm = Realm.getDefaultInstance()

    init {
        // Each result set is copied into unmanaged objects before being cached and published.
        run {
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

    override fun onCleared() {
        realm.close()
        super.onCleared()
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

    /**
     * The stored drink with this tag, as an unmanaged copy, or null.
     */
    fun getWaterById(tag: Long): Water? = Realm.getDefaultInstance().use { realm ->
        realm.where(Water::class.java).equalTo("drink_tag", tag.toInt()).findFirst()?.let { realm.copyFromRealm(it) }
    }

    /**
     * Stores a new custom drink (tag from 1 000 000 up) at the end of the list. Its name stays
     * "Other", the string the rest of the app shows for it; its own name is customName.
     */
    fun createDrink(title: String, icon: String, color: DrinkColor) {
        val waters = waterListState.value.orEmpty()
        save(Water().apply {
            id = (waters.maxOfOrNull { it.id } ?: 0) + 1
            drink_tag = maxOf(1_000_000, (waters.maxOfOrNull { it.drink_tag } ?: 0) + 1)
            name = "Other"
            coef = 1f
            sort = waters.size
            customName = title
        }, icon, color)
    }

    fun updateWater(drink: Water, name: String, icon: String, color: DrinkColor) = save(drink.apply { customName = name }, icon, color)

    fun changeWaterVisibility(water: Water) = save(water.apply { isHidden = !isHidden })

    private fun save(water: Water, icon: String = water.icon, color: DrinkColor? = null) {
        water.icon = icon
        color?.let { water.colors = RealmList(it.rawColorBottom, it.rawColorTop) }
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(water) } }
    }

    /**
     * The icons of the preset drinks, in the default colour.
     */
    fun getIconEntries() = waterListState.value.orEmpty().filter { it.drink_tag < 1_000_000 }.map { it.name }.distinct().map {
        DrinkParametersEntry.IconEntry(it, getResourceId(DrinkIcon(it).drawableName, "drawable"), defaultDrinkColor)
    }

    /**
     * The colours a custom drink can take, each with a bottom-to-top gradient of it.
     */
    fun getColorEntries() = listOf("51B5EB", "4CAF50", "FFC107", "FF7043", "AB47BC", "8D6E63", "D9D9D9").map {
        val color = DrinkColor(it, it)
        DrinkParametersEntry.ColorEntry(color to LinearGradient(0f, 1f, 0f, 0f, Color.parseColor(color.bottomHex), Color.parseColor(color.topHex), Shader.TileMode.CLAMP))
    }
}
