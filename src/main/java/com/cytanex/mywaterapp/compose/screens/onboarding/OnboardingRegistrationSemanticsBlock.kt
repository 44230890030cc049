@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.cytanex.mywaterapp.compose.screens.onboarding

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/** Semantics block that exposes the ConstraintLayout measurer as the design info provider. */
class OnboardingRegistrationSemanticsBlock(
    private val measurer: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // designInfoProvider is internal to ConstraintLayout, so this file suppresses visibility
        // checks to assign the measurer to it.
        semantics.designInfoProvider = measurer
    }
}
