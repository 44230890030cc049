package com.cytanex.mywaterapp.ui.fragments.onboardingv2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.compose.screens.onboarding.PrimaryButton
import com.cytanex.mywaterapp.compose.screens.onboarding.SecondaryButton

/**
 * Three tips for drinking enough; the first button goes on to log the first drink, the second goes
 * back.
 */
@Composable
fun ThreeUsefulTipsScreen(onFirst: () -> Unit, onSecond: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().systemBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(stringResource(R.string.onboarding_tips_title), fontSize = 24.sp, color = MaterialTheme.colorScheme.onSurface)
        listOf(R.string.tip1, R.string.tip2, R.string.tip3).forEachIndexed { index, tip ->
            Text("${index + 1}. ${stringResource(tip)}", fontSize = 18.sp, color = MaterialTheme.colorScheme.onSurface)
        }
        Spacer(modifier = Modifier.weight(1f))
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().height(50.dp),
            text = stringResource(R.string.onboarding_log_first_drink),
            onClick = onFirst,
        )
        SecondaryButton(
            modifier = Modifier.fillMaxWidth().height(50.dp),
            text = stringResource(R.string.back),
            onClick = onSecond,
        )
    }
}
