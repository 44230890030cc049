/*
 * Hosts the Compose onboarding welcome screen in a fragment. The first three callbacks given to
 * `OnboardingScreen` all open the daily-goal step screen with the Onboarding source, and the
 * fourth does nothing. A back press closes the whole activity.
 */
package com.cytanex.mywaterapp.ui.fragments.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cytanex.mywaterapp.compose.screens.onboarding.OnboardingScreen
import com.cytanex.mywaterapp.onboarding.OnboardingStepScreen
import com.cytanex.mywaterapp.other.backstack.navigateTo
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.mywaterapp.ui.fragments.onboardingv2.DailyGoalConfigurationFragment

class OnboardingMainFragment : BaseComposeFragment() {

    /**
     * Back finishes the hosting activity and returns true, so the press is reported as consumed.
     */
    override fun onBackPressed(): Boolean {
        requireActivity().finish()
        return true
    }

    @Composable
    override fun renderContent() {
        // Keying `remember` on this fragment passes the same function references on every
        // recomposition.
        OnboardingScreen(
            remember(this) { ::openSteps },
            remember(this) { ::openSteps },
            remember(this) { ::openSteps },
            remember { {} },
        )
    }

    /**
     * Each choice goes on to the daily-goal questions.
     */
    private fun openSteps() {
        requireActivity().navigateTo(OnboardingStepScreen(DailyGoalConfigurationFragment.Source.Onboarding))
    }

}
