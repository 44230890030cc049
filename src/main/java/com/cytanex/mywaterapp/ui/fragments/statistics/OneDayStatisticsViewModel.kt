/*
 * Watches one day's Drinking records in Realm and maps each result list to a Loading, Empty or
 * Data state. That state is exposed as a StateFlow. A delete soft-marks the drink in an async
 * transaction. It first queues its sync data in preferences, then broadcasts refreshes to the
 * app's widgets. The view-model owns a default Realm instance, opened at construction and closed
 * in onCleared.
 */
package com.cytanex.mywaterapp.ui.fragments.statistics

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.entity.DeletingDrink
import com.cytanex.mywaterapp.data.entity.SendingDrink
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DrinkDeletedEvent
import com.cytanex.mywaterapp.other.GsonProvider
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.ui.fragments.statistics.OneDayStatisticsState.*
import com.cytanex.mywaterapp.widget.Widget2x2Circle
import com.cytanex.mywaterapp.widget.Widget3x1
import com.cytanex.mywaterapp.widget.WidgetAddDrinkProvider
import com.cytanex.mywaterapp.widget.WidgetDropProvider
import com.cytanex.mywaterapp.widget.WidgetGridProvider
import io.realm.Realm
import io.realm.kotlin.toFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class OneDayStatisticsViewModel(
        private val dateArgument: Lazy<String>
) : ViewModel() {

    /**
     * The lazy date argument is read once here and reused for every state.
     */
    private val dateString by lazyNone { dateArgument.value }

    private val realm = Realm.getDefaultInstance()
    /**
     * The state stays Loading until the Realm query first delivers its results.
     */
    private val mutableEvents = MutableStateFlow<OneDayStatisticsState>(Loading(dateString))
    private val events: StateFlow<OneDayStatisticsState> = mutableEvents.asStateFlow()

    init {
        // The results flow emits again whenever the stored list changes, so the state follows
        // edits such as deletions. filterNotNull drops empty emissions.
        DrinkingContainer(realm, dateArgument.value).list.toFlow()
            .filterNotNull()
            .map { computeState(it) }
            .onEach { emitState(it) }
            .launchIn(viewModelScope)
    }

    /**
     * If the list is non-empty, computePercent runs off the main thread and returns the percent
     * plus the drink list. The label keeps the raw percent, but the fill value is clamped. For
     * example, 130 gives the label "130%" with fill 100, and -5 gives fill 0.
     */
    private suspend fun computeState(list: List<Drinking>): OneDayStatisticsState {
        if (list.isEmpty()) {
            return Empty(dateString)
        }
        val (filledDrops, drinkings) = withContext(Dispatchers.Default) { list.computePercent() }
        return Data("$filledDrops%", drinkings, dateString, filledDrops.coerceIn(0, 100))
    }

    /**
     * Emitting to a MutableStateFlow does not suspend. A state equal to the current one is not
     * re-delivered.
     */
    private suspend fun emitState(state: OneDayStatisticsState) {
        mutableEvents.emit(state)
    }

    /**
     * dayOffset is used only for the analytics event.
     */
    fun deleteDrink(dayOffset: Int, drinkRandomToken: String) {
        // Runs in an async Realm transaction; widgets are refreshed once it commits, with no error callback.
        realm.executeTransactionAsync({ transactionRealm ->
            deleteDrinkInTransaction(drinkRandomToken, this, dayOffset, transactionRealm)
        }, Realm.Transaction.OnSuccess { sendWidgetUpdates() }, null)
    }

    /**
     * Collectors get the read-only StateFlow, so only this class can change the state.
     */
    fun eventsFlow() = events

    /**
     * The isClosed check skips closing an instance that is already closed.
     */
    override fun onCleared() {
        if (realm.isClosed.not()) {
            realm.close()
        }
    }

    companion object {
        /**
         * Runs on Realm's background thread inside the transaction. It finds the first drink with
         * the token, and an unknown token changes nothing. The sync entries are queued from the
         * drink's data before deleted is set, so the row stays and only carries the flag.
         */
        private fun deleteDrinkInTransaction(
            drinkRandomToken: String,
            viewModel: OneDayStatisticsViewModel,
            dayOffset: Int,
            realm: Realm
        ) {
            val drink = realm.where(Drinking::class.java)
                .equalTo("drink_random_token", drinkRandomToken)
                .findFirst()
            if (drink != null) {
                try {
                    viewModel.queueSendingDrink(SendingDrink.parseFromDrinking(drink))
                    // The Fitbit log id is queued only when Fitbit sync is on and the drink has a
                    // log id.
                    if (AppPreferences.getFitPrefs().isFitbitSync && drink.fitbit_log_id != null) {
                        viewModel.queueFitbitLogId(drink.fitbit_log_id!!)
                    }
                    drink.deleted = 1
                    AnalyticsTracker.logEvent(DrinkDeletedEvent(dayOffset))
                } catch (all: Throwable) {
                }
            }
        }

        /**
         * Sends one explicit broadcast with the same update action to each of the five widget
         * provider classes.
         */
        private fun sendWidgetUpdates() {
            try {
                Intent(getAppContext(), WidgetGridProvider::class.java).apply {
                    action = "com.cytanex.mywaterapp.update_all_widgets"
                }.also { getAppContext().sendBroadcast(it) }
                Intent(getAppContext(), WidgetAddDrinkProvider::class.java).apply {
                    action = "com.cytanex.mywaterapp.update_all_widgets"
                }.also { getAppContext().sendBroadcast(it) }
                Intent(getAppContext(), WidgetDropProvider::class.java).apply {
                    action = "com.cytanex.mywaterapp.update_all_widgets"
                }.also { getAppContext().sendBroadcast(it) }
                Intent(getAppContext(), Widget3x1::class.java).apply {
                    action = "com.cytanex.mywaterapp.update_all_widgets"
                }.also { getAppContext().sendBroadcast(it) }
                Intent(getAppContext(), Widget2x2Circle::class.java).apply {
                    action = "com.cytanex.mywaterapp.update_all_widgets"
                }.also { getAppContext().sendBroadcast(it) }
            } catch (ignored: Throwable) {
            }
        }

        /**
         * Serializes a DeletingDrink and appends it to the JSON array string stored in
         * preferences. If nothing is stored yet, a new one-element array is saved. For example, a
         * stored array of one entry is saved back with two.
         */
        private fun OneDayStatisticsViewModel.queueSendingDrink(drink: SendingDrink) {
            val pendingDrinks = AppPreferences.getWaterPrefs().deletedDrinksForSync
            val deletingDrink = DeletingDrink.parseFromSending(drink)
            val deletingDrinkJson = GsonProvider.gson.toJson(deletingDrink)
            try {
                val updatedPendingDrinks = pendingDrinks
                    ?.let { JSONArray(pendingDrinks).put(JSONObject(deletingDrinkJson)) }
                if (updatedPendingDrinks != null) {
                    AppPreferences.getWaterPrefs().setDeletedDrinksForSync(updatedPendingDrinks.toString())
                } else {
                    val newPendingDrinks = JSONArray().put(JSONObject(deletingDrinkJson))
                    AppPreferences.getWaterPrefs().setDeletedDrinksForSync(newPendingDrinks.toString())
                }
            } catch (ignored: Throwable) {
            }
        }

        /**
         * Keeps a comma-separated id list in preferences. With log id 42, an empty preference
         * becomes "42" and "17" becomes "17,42".
         */
        private fun OneDayStatisticsViewModel.queueFitbitLogId(logId: Long) {
            val pendingLogIds = AppPreferences.getWaterPrefs().fitbitDeletedDrinksForSync
            val updatedPendingLogIds = pendingLogIds?.let {
                "$pendingLogIds,$logId".also { AppPreferences.getWaterPrefs().setFitbitDeletedDrinksForSync(it) }
            }
            // The let branch has already saved the joined list, so this setter runs only when
            // nothing was stored yet.
            updatedPendingLogIds ?: AppPreferences.getWaterPrefs().setFitbitDeletedDrinksForSync(logId.toString())
        }
    }
}
