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
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.other.DrinkTextFormatter
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
class MainFeedViewModel : ViewModel() {
    private val feedEntries = MutableSharedFlow<List<Any?>>(1)

    private var feedLoadingJob: Job? = null

    var classicMode: Boolean = false
        private set

    fun getFeedEntries() = feedEntries

    fun reloadFeed(context: Context, friendsBlock: List<*>, force: Boolean) {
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

    /**
     * Today's progress heads the feed and the blocks handed in follow it. Unless forced, equal
     * entries are not published again.
     */
    private suspend fun loadFeedEntries(force: Boolean, context: Context, friendsBlock: List<*>) {
        val entries = withContext(Dispatchers.IO) {
            Realm.getDefaultInstance().use { realm ->
                val volumes = DrinkingContainer.getDrunkVolumes(DrinkingContainer(realm).getUnmanaged(realm))
                val percent = DrinkTextFormatter.getPositivePercent(volumes)
                listOf(
                    MainFeedEntry.CurrentProgress(
                        DrinkTextFormatter.getRandomPhrase(context, percent),
                        percent,
                        DrinkTextFormatter.formatVolumes(context, volumes, true)
                    )
                ) + friendsBlock
            }
        }
        if (force || feedEntries.replayCache.lastOrNull() != entries) feedEntries.emit(entries)
    }
}
