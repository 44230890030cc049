/*
 * Turns settings-screen actions into PreferencesEvent values on one shared flow, and applies unit
 * and style changes before announcing them. Changing units converts the stored daily water need
 * and metric goal and posts dailyGoalEvent on EventBus. A style change goes to AppStyleHolder
 * first. Events are emitted from viewModelScope coroutines.
 */
package com.cytanex.mywaterapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.data.entity.Units
import com.cytanex.mywaterapp.data.entity.isMetric
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.AppStyleHolder
import com.cytanex.mywaterapp.other.app_styles.AppStyle
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class AppPreferencesViewModel : ViewModel() {

    /**
     * The latest event is replayed to a new collector, and because the oldest is dropped on
     * overflow, emitting never waits.
     */
    private val preferencesChannel = MutableSharedFlow<PreferencesEvent>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val preferences: SharedFlow<PreferencesEvent> = preferencesChannel.asSharedFlow()

    /**
     * The app style now and after each change made here.
     */
    val appStyle: StateFlow<AppStyle> get() = AppStyleHolder.appStyle

    private fun dispatch(event: PreferencesEvent) {
        viewModelScope.launch { preferencesChannel.emit(event) }
    }

    fun openDrinksSettings() {
        dispatch(OpenDrinksSettings)
    }

    fun openNotificationsSettings() {
        dispatch(OpenNotificationsSettings)
    }

    fun openGoalSettings() {
        dispatch(OpenGoalSettings)
    }

    fun openProfileSettings() {
        dispatch(OpenProfileSettings)
    }

    fun setUnits(newUnits: Units) {
        if (AppPreferences.getWaterPrefs().units == newUnits) return

        AppPreferences.getWaterPrefs().setUnit(newUnits.ord)

        // 29.57353 ml per US fluid ounce
        AppPreferences.getWaterPrefs().setWaterNeed(
            if (newUnits.isMetric()) AppPreferences.getWaterPrefs().waterNeed * 29.57353F
            else AppPreferences.getWaterPrefs().waterNeed / 29.57353F
        )

        // Reads the waterNeed just converted above, so these two calls must stay in this order: 64
        // oz switched to metric gives about 1892.7 ml for both, and 2000 ml switched to English
        // gives a need of about 67.63 oz and a metric goal back at about 2000.
        AppPreferences.getWaterPrefs().setMetricGoal(
            if (newUnits.isMetric()) AppPreferences.getWaterPrefs().waterNeed
            else AppPreferences.getWaterPrefs().waterNeed * 29.57353F
        )

        EventBus.post(EventBus.dailyGoalEvent, true)
        dispatch(UnitsChanged)
    }

    /**
     * The daily-goal settings were saved: whoever shows the goal reads it again.
     */
    fun onSettingsSaved() {
        EventBus.post(EventBus.dailyGoalEvent, true)
    }

    fun setAppStyle(newStyle: AppStyle) {
        val oldStyle = AppPreferences.getWaterPrefs().appStyle

        // Picking the style already stored changes and emits nothing.
        if (oldStyle == newStyle) return

        AppStyleHolder.setAppStyle(newStyle)
        dispatch(StyleChange(newStyle))
    }

}
