package com.cytanex.mywaterapp.ui.fragments.onboardingv2

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment

class ThreeUsefulTipsFragment : BaseComposeFragment() {


    @Composable
    override fun RenderContent() {

        // Back only pops this screen.
        BackHandler(enabled = true) {
            findNavController().popBackStack()
        }

        // The first action continues to logging the first drink, and the second goes back.
        ThreeUsefulTipsScreen(
            {
                findNavController().navigate(R.id.logFirstDrinkFragment)
            },
            {
                findNavController().popBackStack()
            }
        )

    }
}
