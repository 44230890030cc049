/*
 * Shows the first onboarding screen and routes into configuration. Each of the three option
 * callbacks replaces this fragment with a new OnboardingConfigFragment on the back stack, while
 * onCrown does nothing.
 */
package com.cytanex.mywaterapp.ui.fragments.onboarding

import androidx.compose.runtime.Composable
import androidx.fragment.app.commit
import com.cytanex.mywaterapp.compose.screens.onboarding.OnboardingScreen
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment

class OnboardingFragment: BaseComposeFragment() {
    override fun onBackPressed(): Boolean {
        // Back here closes the whole activity instead of popping a fragment.
        requireActivity().finish()
        return true
    }

    @Composable
    override fun renderContent() {

        OnboardingScreen(
            onFirst = {
                parentFragmentManager.commit {
                    // id is this fragment's container id, so the config fragment takes its place,
                    // and addToBackStack lets back return to this screen.
                    replace(id, OnboardingConfigFragment())
                    addToBackStack(null)
                }
            },
            onSecond = {
                parentFragmentManager.commit {
                    replace(id, OnboardingConfigFragment())
                    addToBackStack(null)
                }
            },
            onThird = {
                parentFragmentManager.commit {
                    replace(id, OnboardingConfigFragment())
                    addToBackStack(null)
                }
            },
            onCrown = {}
        )

    }
}
