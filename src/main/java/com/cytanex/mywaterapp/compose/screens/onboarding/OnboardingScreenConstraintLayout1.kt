/*
 * Holds a measurer and, when invoked with a y_2 receiver, passes that receiver and the measurer to
 * r0_2.a.
 */
package com.cytanex.mywaterapp.compose.screens.onboarding

import androidx.constraintlayout.compose.n0_2
import androidx.constraintlayout.compose.r0_2

import kotlin.jvm.internal.Lambda

import w0.y_2

class OnboardingScreenConstraintLayout1(
   private val measurer: n0_2
) : Lambda<Unit>(1), Function1<y_2, Unit> {

   override fun invoke(semanticsReceiver: y_2) {
      r0_2.a(semanticsReceiver, measurer)
   }
}
