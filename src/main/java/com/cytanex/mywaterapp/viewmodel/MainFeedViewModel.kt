package com.cytanex.mywaterapp.viewmodel

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.app_styles.AppStyle
import com.cytanex.mywaterapp.other.extensions.logDebug
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import oa.a_2

@StabilityInferred(parameters = 0)
class MainFeedViewModel : ViewModel() {
    private val feedEntries = a_2<Any?>(1)

    private var feedLoadingJob: Job? = null

    var classicMode: Boolean = false
        private set

    fun getFeedEntries() = feedEntries

    fun reloadFeedData(context: Context, friendsBlock: List<*>, force: Boolean) {
        // Classic style only raises the flag and returns: no load starts and a running load is not
        // cancelled. classicMode is never set back to false here.
        if (AppPreferences.getWaterPrefs().appStyle == AppStyle.CLASSIC) {
            classicMode = true
            return
        }
        // Only one feed load runs at a time, so an older load can't publish entries after a newer
        // one.
        feedLoadingJob?.cancel("Main feed entries loading job cancelled")
        feedLoadingJob = null

        logDebug(message = "reloadFeedData: $force")
        // The load is tied to viewModelScope and stops when the ViewModel is cleared.
        feedLoadingJob = viewModelScope.launch {
            loadFeedEntries(force, context, friendsBlock)
        }
    }
}
