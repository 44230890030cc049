/*
 * Frames each onboarding step in a fixed layout: a top bar with back and a progress bar, the
 * caller's content in the middle, and an optional Next button. It holds no state. The step comes
 * from state.stepIndex, and both buttons only call back.
 */
package com.cytanex.mywaterapp.compose.screens.onboarding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.viewmodel.OnboardingViewModel

/**
 * The frame of the onboarding steps: back and the progress through the five steps on top, the
 * step's content, and Next at the bottom while it is visible.
 */
@Composable
fun OnboardingConfigScreen(
    state: OnboardingViewModel.State,
    isNextButtonVisible: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().systemBarsPadding().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onPrevious) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
            }
            // Progress is stepIndex + 1 out of 5, so step 0 shows 0.2 and step 4 a full bar.
            // Passing a lambda lets the value be read at draw time.
            LinearProgressIndicator(
                progress = { (state.stepIndex + 1) / 5f },
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
            )
        }
        // Weight 1f gives the content all the height the bar and button leave, which keeps Next at
        // the bottom. When Next is hidden, the content takes that space too.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            content()
        }
        // Full width and 50dp high.
        if (isNextButtonVisible) {
            PrimaryButton(
                modifier = Modifier.fillMaxWidth().height(50.dp),
                text = stringResource(R.string.goNext),
                onClick = onNext,
            )
        }
    }
}
