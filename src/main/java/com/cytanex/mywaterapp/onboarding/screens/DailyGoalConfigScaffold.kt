/*
 * Frames each page of the daily-goal questions in a column. The top row holds back, a progress bar
 * and Skip, and the page content takes the height left below. The icon, the progress and whether
 * Skip shows all follow from the page's place in DailyGoalConfigV2Page. The callbacks only report
 * taps; the caller decides what back and skip do.
 */
package com.cytanex.mywaterapp.onboarding.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.onboarding.models.DailyGoalConfigV2Page

/**
 * The frame of the daily-goal questions: back (a close mark on the first page when there is no
 * screen to go back to), the progress through the pages and Skip on top, the page below.
 */
@Composable
fun DailyGoalConfigScaffold(
    page: DailyGoalConfigV2Page,
    hasBack: Boolean,
    isBackEnabled: Boolean,
    onBack: () -> Unit,
    onSkip: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The column keeps clear of the system bars first, then adds 16dp all round.
    Column(modifier = Modifier.fillMaxSize().systemBarsPadding().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, enabled = isBackEnabled) {
                // The close mark shows only on the first page when hasBack is false. Either icon
                // calls the same onBack.
                if (hasBack || page.ordinal > 0) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                } else {
                    Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.cancel))
                }
            }
            // Progress counts the current page as done. With 13 pages, GenderSelector shows 1/13
            // (about 0.08) and DailyGoalResults shows 13/13, a full bar.
            LinearProgressIndicator(
                progress = { (page.ordinal + 1f) / DailyGoalConfigV2Page.entries.size },
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
            )
            // The results page offers no Skip, since the goal is already worked out there.
            if (page != DailyGoalConfigV2Page.DailyGoalResults) {
                TextButton(onClick = onSkip) {
                    Text(stringResource(R.string.skipRegistrationBtn))
                }
            }
        }
        // weight(1f) gives the page all the height left under the top row.
        Box(modifier = Modifier.weight(1f).fillMaxWidth().padding(top = 16.dp)) {
            content()
        }
    }
}
