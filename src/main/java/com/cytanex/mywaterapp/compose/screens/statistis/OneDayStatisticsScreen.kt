/*
 * Draws one day's intake in Compose from the view model's state flow, recomposing on each new
 * state. Only the Data state supplies the drink list, percent and fill; any other state still
 * shows its date but falls back to zero progress and an empty list. Reload, add and delete are
 * passed to the caller's lambdas rather than handled here. DrinkingItem lays out a single drink
 * row and hands the whole drink back on removal.
 */
package com.cytanex.mywaterapp.compose.screens.statistis

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.libui.components.AppText
import com.cytanex.mywaterapp.libui.theme.AppTheme
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.ui.fragments.statistics.OneDayStatisticsState
import com.cytanex.mywaterapp.ui.fragments.statistics.OneDayStatisticsViewModel

/**
 * One day's drinks from the view model's state: the date, the share of the goal with its bar, the
 * drinks with a delete mark each (onDelete gets the drink's token), reload and add buttons.
 */
@Composable
fun OneDayStatisticsScreen(
    viewModel: OneDayStatisticsViewModel,
    onReload: () -> Unit,
    onDelete: (String) -> Unit,
    onAdd: () -> Unit
) {
    // collectAsState is called without an initial value, so eventsFlow must return a StateFlow;
    // its current value is used on the first composition.
    val state by viewModel.eventsFlow().collectAsState()
    // A failed safe cast gives null rather than throwing, and that null drives the fallbacks
    // below.
    val data = state as? OneDayStatisticsState.Data
    val drinkings = data?.drinkings.orEmpty()
    Column(Modifier.fillMaxSize().background(AppTheme.colors.background).systemBarsPadding().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AppText(Modifier.weight(1f), 20.sp, AppTheme.colors.textPrimary, text = state.date)
            IconButton(onClick = onReload) { Icon(Icons.Filled.Refresh, contentDescription = null) }
        }
        AppText(fontSize = 28.sp, color = AppTheme.colors.accent, text = data?.percent ?: "0%")
        // fill is a percentage mapped onto the indicator's 0 to 1 range, e.g. a fill of 75 gives
        // 0.75; without data the bar is empty.
        LinearProgressIndicator((data?.fill ?: 0) / 100f, Modifier.fillMaxWidth().padding(vertical = 8.dp))
        // weight(1f) gives the list the height left between the header and the add button, so the
        // button stays at the bottom however many drinks there are.
        LazyColumn(Modifier.weight(1f)) {
            // Rows are keyed by drink token, or by position when a token is null, e.g. tokens "a"
            // and null give keys "a" and 1; tokens must be unique, since LazyColumn rejects
            // duplicate keys. A drink with no token is deleted with an empty string.
            items(
                drinkings.size,
                OneDayDrinkingsKey({ index, item -> (item as Drinking).drink_random_token ?: index }, drinkings),
                OneDayDrinkingsContentType(drinkings),
                OneDayDrinkingItem(drinkings, drinkings.lastIndex) { onDelete(it.drink_random_token.orEmpty()) }
            )
        }
        FloatingActionButton(onClick = onAdd, modifier = Modifier.align(Alignment.End)) {
            Icon(Icons.Filled.Add, contentDescription = null)
        }
    }
}

/**
 * A drink's row: name, volume and a delete mark; first and last rows get more room at the edge.
 */
@Composable
fun DrinkingItem(drinking: Drinking, isFirst: Boolean, isLast: Boolean, onRemove: (Drinking) -> Unit) {
    // The stored name is looked up as a string resource by name; a drink with no water or no name
    // shows empty text.
    val name = drinking.water?.name?.let { LocalContext.current.getStringByName(it) }.orEmpty()
    Row(
        Modifier.fillMaxWidth().padding(top = if (isFirst) 8.dp else 0.dp, bottom = if (isLast) 8.dp else 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(Modifier.weight(1f), 16.sp, AppTheme.colors.textPrimary, text = name)
        // toInt drops any fraction, so a volume of 250.7 shows as 250.
        AppText(fontSize = 16.sp, color = AppTheme.colors.textSecondary, text = drinking.volume.toInt().toString())
        IconButton(onClick = { onRemove(drinking) }) { Icon(Icons.Filled.Close, contentDescription = null) }
    }
}
