package com.cytanex.mywaterapp.ui.fragments.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import unnamed.OnboardingMainAction
import unnamed.OnboardingMainScreen
import unnamed.OnboardingScreenLambda

/**
 * Back on this screen closes the whole activity instead of popping a back stack entry.
 */
class OnboardingMainFragment : BaseComposeFragment() {

    override fun onBackPressed(): Boolean {
        requireActivity().finish()
        // Returning true marks the back press as consumed.
        return true
    }

    @Composable
    override fun renderContent() {
        OnboardingMainScreen(
            remember(this) { OnboardingMainAction(this, 0) },
            remember(this) { OnboardingMainAction(this, 1) },
            remember(this) { OnboardingMainAction(this, 2) },
            remember { OnboardingScreenLambda(14) },
        )
    }

}
