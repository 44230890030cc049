/*
 * Drives the multi-step onboarding configuration. Steps and results come from OnboardingViewModel
 * flows, are collected as Compose state in renderContent and are passed to OnboardingConfigScreen,
 * which animates between steps. A local loading flag is set when the view model refuses to
 * advance, and it shows OnboardingLoadingOverlay. Back presses first clear that flag, and only
 * otherwise step the view model back.
 */
package com.cytanex.mywaterapp.ui.fragments.onboarding

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.compose.screens.onboarding.OnboardingConfigScreen
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.mywaterapp.viewmodel.OnboardingViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class OnboardingConfigFragment : BaseComposeFragment() {

    private val viewModel by viewModels<OnboardingViewModel>()

    // While set, the overlay is shown and back presses are intercepted
    private val loading = MutableStateFlow(false)

    override fun onBackPressed(): Boolean {
        if (loading.value) {
            // Clearing the flag hides the overlay through the collectAsState in renderContent, and
            // returning true consumes the press so the step stays unchanged.
            lifecycleScope.launch { loading.emit(false) }
            return true
        }
        // With no overlay, the result of previousStep is returned unchanged as the handled flag.
        return viewModel.previousStep()
    }

    // Animates the switch between onboarding steps
    @Composable
    private fun StepTransition(
        state: OnboardingViewModel.State,
        content: @Composable (OnboardingViewModel.State) -> Unit
    ) {
        // Content is drawn from the step argument, not the outer state, so the outgoing step keeps
        // rendering its own state while it fades out.
        AnimatedContent(
            targetState = state,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = { fadeIn() togetherWith fadeOut() }
        ) { step ->
            content(step)
        }
    }

    @Composable
    override fun renderContent() {
        val loadingState = loading.collectAsState()
        val focusRequester = remember { FocusRequester() }
        val density = LocalDensity.current
        val uiState by viewModel.stateFlow.collectAsState()
        val resultsState by viewModel.resultsFlow.collectAsState()
        // Keyed on both states, so it recomputes when either changes. On the Results step the
        // button appears only once fifthDone is true, and every other step always shows it.
        val isNextButtonVisible = remember(uiState, resultsState) {
            if (uiState is OnboardingViewModel.State.Results) {
                resultsState.fifthDone
            } else {
                true
            }
        }

        // onNext asks the view model to advance, and when nextStep returns false the loading flag
        // is set so the overlay appears instead.
        OnboardingConfigScreen(
            state = uiState,
            isNextButtonVisible = isNextButtonVisible,
            onPrevious = { viewModel.previousStep() },
            onNext = { if (!viewModel.nextStep()) loading.value = true },
            content = {
                StepTransition(state = uiState) { step ->
                    OnboardingStepContent(
                        state = step,
                        results = resultsState,
                        viewModel = viewModel
                    )
                }
            }
        )
        AnimatedVisibility(
            visible = loadingState.value,
            enter = fadeIn()
        ) {
            OnboardingLoadingOverlay(
                results = resultsState,
                density = density,
                focusRequester = focusRequester,
                viewModel = viewModel
            )
        }
    }
}
