/*
 * Exposes achievements as a read-only StateFlow that starts empty and is filled once by
 * loadAchievements.
 */
package com.cytanex.mywaterapp.ui.fragments.achievements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AchievementsViewModel : ViewModel() {
    private val mutableAchievements = MutableStateFlow<List<Achievement>>(emptyList())
    val achievements = mutableAchievements.asStateFlow()

    init {
        // Runs in viewModelScope, so the load is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            mutableAchievements.value = loadAchievements()
        }
    }
}
