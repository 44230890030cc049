/*
 * Lays out the welcome screen by placing OnboardingRegistrationConstraintLayoutContent in a
 * ConstraintLayout and drawing the crown over it. The content object is given the layout's scope
 * and the three button callbacks, then invoked at once.
 */
package com.cytanex.mywaterapp.compose.screens.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.cytanex.mywaterapp.R

/**
 * The welcome of the onboarding: the tutorial pages and the sign-up (first), sign-in (second) and
 * skip (third) buttons, with the premium crown in the corner.
 */
@Composable
fun OnboardingScreen(
    onFirst: () -> Unit,
    onSecond: () -> Unit,
    onThird: () -> Unit,
    onCrown: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        ConstraintLayout(modifier = Modifier.fillMaxSize().padding(bottom = 16.dp)) {
            // Both helper callbacks are empty, so nothing here reacts to helper changes or
            // disposal.
            OnboardingRegistrationConstraintLayoutContent(
                scope = this,
                onHelpersChanged = {},
                onDisposed = {},
                onSkipRegistrationClicked = onThird,
                onSignUpClicked = onFirst,
                onSignInClicked = onSecond,
            )()
        }
        // Drawn after the layout, so it sits on top in the top-end corner. Padding comes before
        // clickable, so only the 32dp icon takes taps.
        Image(
            painter = painterResource(R.drawable.ic_premium_badge),
            contentDescription = stringResource(R.string.premium_title),
            modifier = Modifier.align(Alignment.TopEnd).padding(16.dp).size(32.dp).clickable(onClick = onCrown),
        )
    }
}
