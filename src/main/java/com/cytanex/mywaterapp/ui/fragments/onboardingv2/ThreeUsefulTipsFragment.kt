/*
 * Shows ThreeUsefulTipsScreen with two actions: the first leaves onboarding for the main screen
 * through logFirstDrink, the second dismisses the fragment, as system back also does.
 */
package com.cytanex.mywaterapp.ui.fragments.onboardingv2

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import android.content.Intent
import android.net.Uri
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment

class ThreeUsefulTipsFragment : BaseComposeFragment() {


    @Composable
    override fun renderContent() {

        BackHandler(enabled = true) {
            dismiss()
        }

        ThreeUsefulTipsScreen(
            {
                logFirstDrink()
            },
            {
                dismiss()
            }
        )

    }

    /**
     * The onboarding ends on the main screen, with the add-drink sheet open for the first drink.
     */
    private fun logFirstDrink() {
        // An explicit intent to MainActivity carrying the view URI. The host activity is finished
        // afterwards so it is not left beneath the main screen.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("mywaterapp://add_drink"), requireContext(), MainActivity::class.java))
        requireActivity().finish()
    }
}
