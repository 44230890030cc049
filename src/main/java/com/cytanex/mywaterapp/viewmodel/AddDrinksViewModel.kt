/*
 * Holds the state of the add-drink screen as flows and writes the chosen drink to Realm.
 * loadInitialData reads the stored drinks into loadingState, and a collector started by
 * refreshDefaultVolumes turns each list into the volume options of drinkListState. The user picks
 * a drink with saveDrinkForDate and a volume by typing or through selectVolume. submitVolume then
 * checks the text and calls addDrink, which inserts a Drinking record asynchronously. boolFlow is
 * true while that insert runs; success emits on eventFlow and failure on errorFlow.
 */
package com.cytanex.mywaterapp.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.Units
import com.cytanex.mywaterapp.data.entity.isEnglish
import com.cytanex.mywaterapp.data.entity.measureStringSmall
import com.cytanex.mywaterapp.data.entity.measureStringSmallResId
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.other.extensions.withDefaultContext
import com.cytanex.mywaterapp.ui.popup.addDrink.AddDrinkDialog
import io.realm.Realm
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class AddDrinksViewModel : ViewModel() {

    private val realm: Realm by lazyNone { Realm.getDefaultInstance() }

    private var volumesJob: Job? = null

    private val loadingState = MutableStateFlow<ImmutableList<DrinkOption>>(persistentListOf())
    val loadingFlow: StateFlow<ImmutableList<DrinkOption>> = loadingState.asStateFlow()

    private val drinkListState = MutableStateFlow<ImmutableList<VolumeOption>>(persistentListOf())
    val drinkListFlow: StateFlow<ImmutableList<VolumeOption>> = drinkListState.asStateFlow()

    private val volumeInputState = MutableStateFlow(
        VolumeInputState("", "", Units.current().measureStringSmallResId())
    )
    val volumeInputFlow: StateFlow<VolumeInputState> = volumeInputState.asStateFlow()

    private val boolState = MutableStateFlow(false)
    val boolFlow: StateFlow<Boolean> = boolState.asStateFlow()

    private val dateState = MutableStateFlow(defaultDrinkTime())
    val dateFlow: StateFlow<LocalDateTime> = dateState.asStateFlow()

    private val resultState = MutableStateFlow<DrinkSelection>(NoDrinkSelected)
    val resultFlow: StateFlow<DrinkSelection> = resultState.asStateFlow()

    private val eventChannel = MutableSharedFlow<Unit>()
    val eventFlow: SharedFlow<Unit> = eventChannel.asSharedFlow()

    /**
     * No replay and no buffer: an error emitted while nobody collects is lost, and with a
     * collector the emitting coroutine waits until the collector takes it.
     */
    private val errorChannel = MutableSharedFlow<Throwable>(0, 0, BufferOverflow.SUSPEND)
    val errorFlow: SharedFlow<Throwable> = errorChannel.asSharedFlow()

    /**
     * Accepts digits with at most one dot, including "", "12." and ".5"; rejects "1,2", "-1" and
     * "1.2.3".
     */
    private val numberPattern = "^\\d*\\.?\\d*\$".toRegex()

    private suspend fun loadDrinks(context: Context, waters: ArrayList<Water>): ImmutableList<DrinkOption> =
        withDefaultContext {
            waters.map { water -> DrinkOption(water, context) }
        }.toImmutableList()

    /**
     * Cancelling the previous job keeps a single collector, so the options are computed only with
     * the latest units.
     */
    private fun refreshDefaultVolumes(context: Context, units: Units) {
        volumesJob?.cancel()
        volumesJob = viewModelScope.launch {
            // A StateFlow never completes, so this collector runs until the scope is cleared or a
            // later call replaces it.
            loadingState
                .map { drinks -> defaultVolumes(drinks, units, context) }
                .collect { volumes -> drinkListState.value = volumes }
        }
    }

    private fun addDrink(volume: Float, drinkId: Long, time: LocalDateTime, entryId: Long) {
        var amount = volume
        // In English units the stored amount is the input times 29.57353, e.g. 2 becomes
        // 59.14706.
        if (Units.current().isEnglish()) {
            // millilitres per US fluid ounce
            amount = 29.57353F * amount
        }
        val recordId = DisplayUtils.generateRandomString(15)
        // The chosen local time becomes epoch milliseconds in the device time zone, and
        // drinking_day keeps its formatted date.
        val timestamp = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val date = DateFormats.DATE.format(time)
        val drinking = Drinking().apply {
            drink_random_token = recordId
            water_id = drinkId
            this.time = timestamp
            this.volume = amount
            drinking_day = date
            source = "mainScreen"
        }
        realm.executeTransactionAsync(
            { transactionRealm ->
                transactionRealm.insert(drinking.apply {
                    // The Water is looked up in the transaction's own Realm, because the insert
                    // runs on a background thread where objects of the outer instance cannot be
                    // used.
                    water = transactionRealm.where(Water::class.java).equalTo("id", drinkId).findFirst()
                })
            },
            {
                // Queued for upload as the add-drink dialog queues its drinks.
                drinking.water = realm.where(Water::class.java).equalTo("id", drinkId).findFirst()
                // Nothing is queued when no Water with that id exists.
                drinking.water?.let { AddDrinkDialog.queueDrinkForSync(drinking, it.coef, it.drink_tag) }
                boolState.value = false
                viewModelScope.launch { eventChannel.emit(Unit) }
            },
            { error ->
                boolState.value = false
                viewModelScope.launch { errorChannel.emit(error) }
            }
        )
    }

    fun submitVolume() {
        val selection = resultState.value
        if (selection !is SelectedDrink) return

        // Commas are dropped only when a dot is present: "1,000.5" becomes "1000.5", while "1,5"
        // stays as it is, fails to parse and so counts as 0.
        val input = volumeInputState.value.text.let {
            if (it.contains('.')) it.replace(",", "") else it
        }
        if (!input.isBlank() && !input.startsWith(".", true)) {
            // Text that cannot be parsed counts as 0, so it gets the minimum-size toast like any
            // value under 0.1, instead of being stored.
            if ((input.toFloatOrNull() ?: 0.0F) < 0.1F) {
                val message = getAppContext().getString(
                    R.string.minDrinkSize,
                    Units.current().measureStringSmall(getAppContext())
                )
                showToast(message)
                return
            }
            viewModelScope.launch {
                // Set before the insert starts; the success and error callbacks of addDrink set it
                // back to false.
                boolState.value = true
                addDrink(input.toFloat(), selection.drink.id, dateState.value, -1L)
            }
            return
        }
        // Reached for blank text or text starting with a dot, such as "." or ".5".
        showToast(R.string.empty_value)
    }

    /**
     * Fills the input with the option whose drink id is -1, if the list has one.
     */
    fun selectDefaultVolume() {
        drinkListState.value.firstOrNull {
            it.drink.id == -1L
        }?.let { drink ->
            selectVolume(drink)
        }
    }

    fun updateInput(value: String) {
        viewModelScope.launch {
            // Text that does not match leaves the previous input in place.
            if (numberPattern.matches(value)) {
                volumeInputState.value = volumeInputState.value.copy(text = value)
            }
        }
    }

    fun saveDrinkForDate(drink: DrinkOption, date: LocalDate?) {
        viewModelScope.launch {
            // The picked date gets the current wall-clock time. A drink without a picked date is
            // drunk now.
            dateState.value = date?.atTime(LocalTime.now()) ?: LocalDateTime.now()
            resultState.value = SelectedDrink(drink)
        }
    }

    fun setTime(time: LocalDateTime) {
        viewModelScope.launch {
            dateState.value = time
        }
    }

    fun selectVolume(pickedVolume: VolumeOption) {
        viewModelScope.launch {
            volumeInputState.value = volumeInputState.value.copy(text = pickedVolume.text)
        }
    }

    fun loadInitialData(context: Context) {
        val units = AppPreferences.getWaterPrefs().units
        viewModelScope.launch {
            // The sorted drinks are copied out of Realm as unmanaged objects before they are
            // turned into options.
            val waters = ArrayList(
                realm.copyFromRealm(
                    realm.where(Water::class.java).sort("sort").findAll()
                )
            )
            loadingState.value = loadDrinks(context, waters)
        }
        // loadingState is a StateFlow, so the new collector starts from its current value and
        // recomputes on every later list; whether the load has finished yet does not matter.
        refreshDefaultVolumes(context, units)
    }

    fun reloadVolumes() {
        viewModelScope.launch {
            // Rebuilds the options from the same drinks using the units in effect now.
            refreshDefaultVolumes(getAppContext(), Units.current())
        }
    }

    override fun onCleared() {
        // Closes the Realm instance this model reads and writes through.
        realm.close()
        super.onCleared()
    }


}
