/*
 * Draws the daily goal settings as two stateless pieces, a top bar and a body. Neither holds state
 * of its own, and every tap goes out through the lambdas they are given. The goal arrives as a
 * string already formatted with its units, so the caller owns the value and must pass a new string
 * after a change. The premium flag only decides whether the lock appears.
 */
package com.cytanex.mywaterapp.compose.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cytanex.mywaterapp.R

/**
 * The top of the daily goal settings: back, the title, and a lock while setting the goal by hand
 * needs premium.
 */
@Composable
fun DailyGoalTopBar(onBackClick: () -> Unit, isPremium: Boolean) {
    Row(modifier = Modifier.fillMaxWidth().systemBarsPadding().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBackClick) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
        }
        // weight(1f) gives the title all the width left after the back button, so the lock, when
        // present, sits at the far end of the row.
        Text(stringResource(R.string.daily_norm), style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
        // The lock has no content description, so accessibility services pass over it; it shows
        // only while isPremium is false.
        if (!isPremium) Icon(Icons.Filled.Lock, contentDescription = null)
    }
}

/**
 * The daily goal with its units; a tap on it sets it by hand, and the goal can be worked out again
 * from the questions, saved, or left as it was.
 */
@Composable
fun DailyGoalContent(
    formattedGoalVolumeWithUnits: String,
    onDailyVolumeClick: () -> Unit,
    onAutoCalculateClick: () -> Unit,
    onSaveDailyVolumeClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // The 72dp top padding is more than the 64dp the top bar takes below the system bars (a 48dp
    // icon button with 8dp on each side), so the two can share one box without the goal being
    // covered.
    Column(
        modifier = Modifier.fillMaxSize().systemBarsPadding().padding(start = 16.dp, end = 16.dp, top = 72.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The goal itself is the button for setting it by hand; its text changes only when the
        // caller passes a new string.
        TextButton(onClick = onDailyVolumeClick) {
            Text(formattedGoalVolumeWithUnits, style = MaterialTheme.typography.displaySmall)
        }
        OutlinedButton(onClick = onAutoCalculateClick, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.daily_goal_calculate))
        }
        Button(onClick = onSaveDailyVolumeClick, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.common_save))
        }
        TextButton(onClick = onCloseClick) {
            Text(stringResource(R.string.cancel))
        }
    }
}
