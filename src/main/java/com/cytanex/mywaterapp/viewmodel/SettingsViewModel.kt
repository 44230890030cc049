package com.cytanex.mywaterapp.viewmodel

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.other.AppRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class SettingsViewModel : ViewModel() {
    private val settingsState: MutableStateFlow<Any?> = MutableStateFlow(mf.h_2.e())

    /**
     * Read-only view, so callers can observe settings but cannot emit into them.
     */
    private val mSettings: StateFlow<Any?> = settingsState.asStateFlow()

    private var loadingJob: Job? = null

    val settings: StateFlow<Any?>
        get() = this.mSettings

    /**
     * Subscribes on construction, so repository changes are handled even before the first reload.
     */
    init {
        AppRepository.settingsFlow()
            .onEach { it: Any? -> handleStateChange(it) }
            .launchIn(androidx.lifecycle.f_2.l(this))
    }

    fun reload(context: Context) {
        // The new load starts before the previous one is cancelled, so for a moment both may run.
        // Afterwards loadingJob holds only the latest.
        val newJob = viewModelScope.launch {
            loadSettings(this@SettingsViewModel, context)
        }

        loadingJob?.cancel()
        loadingJob = newJob
    }
}
