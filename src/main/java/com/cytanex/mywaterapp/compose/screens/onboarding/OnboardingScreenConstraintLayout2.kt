/*
 * Composes a constrained layout of a title box, a pager, a page indicator and a column of buttons.
 * Each child is placed by x_2.c with its own ref and a constraint lambda. Constraint lambdas are
 * cached in composer slots and rebuilt only when a ref they read reports a change. One pagerState
 * is shared by a cached effect, the pager and the indicator. The three click callbacks pass
 * straight through to the buttons, and every group opened with J0 must be closed with Q in reverse
 * order.
 */
package com.cytanex.mywaterapp.compose.screens.onboarding

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.o_2
import androidx.compose.foundation.layout.t1_2
import androidx.compose.foundation.layout.u1_2
import androidx.compose.foundation.layout.v1_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.foundation.text.r1_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.e_2
import androidx.compose.runtime.g3_2
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.s0_2
import androidx.compose.ui.layout.u_2
import androidx.constraintlayout.compose.x_2

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.compose.components.pager.Pager

import common.Buttons
import common.Texts

import kotlin.jvm.internal.Lambda

import s0.l_2

class OnboardingScreenConstraintLayout2(
   private val scope: x_2,
   private val changed: Int,
   private val onHelpersChanged: () -> Unit,
   private val dirty: Int,
   private val outerComposer: n_2,
   private val onDisposed: Function1<*, *>,
   private val onSkipRegistrationClicked: () -> Unit,
   private val onSignUpClicked: () -> Unit,
   private val onSignInClicked: () -> Unit
) : Lambda<Unit>(2), Function2<n_2?, Int, Unit> {

   @Composable
   override fun invoke(composer: n_2?, flags: Int) {
      // Skip recomposition when nothing changed
      if (((flags and 0xb) xor 2) == 0) {
         val skipping = composer as i0_2
         if (skipping.g0()) {
            skipping.B0()
            return
         }
      }
      // b() is called before the refs are taken from e(); the refs a() to d() serve both as
      // placement targets and as inputs to the other children's constraint lambdas.
      scope.b()
      val refs = scope.e()
      val titleRef = refs.a()
      val pagerRef = refs.b()
      val indicatorRef = refs.c()
      val buttonsRef = refs.d()
      // This single state object feeds the effect, the pager and the indicator, so all three read
      // the same page position.
      val pagerState = Pager.rememberPagerState(1073741820, composer, 6, 0)
      val composerImpl = composer as i0_2
      composerImpl.J0(-2062969885)
      // Example: dirty = 0x800 gives 0x800 and 0x1c00 = 2048, so the effect is rebuilt whatever
      // t(pagerState) returns.
      val effectInvalid = ((dirty and 0x1c00) == 2048) or (outerComposer as i0_2).t(pagerState)
      var disposeEffect = composerImpl.k0()
      // A new lambda is built when the inputs changed or the slot still holds the m_2.a() marker,
      // as on first composition; otherwise the stored one is reused.
      if (effectInvalid || disposeEffect == m_2.a()) {
         disposeEffect = OnboardingLambda(onDisposed, pagerState, 2)
         composerImpl.V0(disposeEffect)
      }
      val effect = disposeEffect as Function1<*, *>
      composerImpl.Q()
      // Unit is passed as the key together with the cached effect lambda.
      s0_2.c(Unit, effect, composerImpl)
      val modifier = e0.r.b
      val fullWidth = w1_2.e(modifier, 1.0f)
      composerImpl.J0(-2062969626)
      val pagerChanged = composerImpl.t(pagerRef)
      var titleConstraints = composerImpl.k0()
      // The title's constraints read only pagerRef, so only a change to that ref rebuilds them.
      if (pagerChanged || titleConstraints == m_2.a()) {
         titleConstraints = RefConstraintLambda(pagerRef, 3)
         composerImpl.V0(titleConstraints)
      }
      composerImpl.Q()
      val titleModifier = x_2.c(fullWidth, titleRef, titleConstraints as Function1<*, *>)

      // Box holding the title text
      val boxPolicy = r1_2.e(composerImpl, 733328855, false, composerImpl, -1323940314)
      val boxHash = s0_2.H(composerImpl)
      val boxLocals = composerImpl.b0()
      val boxFactory = l_2.a()
      val boxContent = u_2.s(titleModifier)
      // The node applier must be an e_2; any other type leads to s0_2.K() and a thrown
      // NullPointerException.
      if (composerImpl.V() !is e_2) {
         s0_2.K()
         throw NullPointerException()
      }
      composerImpl.M0()
      // While inserting, the factory creates a new node; otherwise X0() reuses the existing one.
      if (composerImpl.f0()) {
         composerImpl.D(boxFactory)
      } else {
         composerImpl.X0()
      }
      val boxSetHash = ae.f_2.k(composerImpl, boxPolicy, composerImpl, boxLocals)
      // The stored hash is rewritten when inserting or when it differs from the current composite
      // hash.
      if (composerImpl.f0() || composerImpl.k0() != boxHash) {
         ae.f_2.B(boxHash, composerImpl, boxHash, boxSetHash)
      }
      ae.f_2.A(0, boxContent, g3_2.a(composerImpl), composerImpl, 2058660585)
      val wrapped = w1_2.r(modifier, null, 3)
      val titlePadding = c_2.z(wrapped, 38f, 0.0f, 2)
      val fontSize = o1.d.q(16)
      val textColor = q.a_2.z(composerImpl).q()
      val title = k3.f_2.P2(R.string.tutTopText, composerImpl)
      Texts.AppText(titlePadding, fontSize, textColor, i1.k_2.a(3), 0, title, null, composerImpl, 54, 80)
      // These four calls close the box's groups and must mirror the openings above, or the
      // composer's group structure goes out of balance.
      composerImpl.Q()
      composerImpl.O()
      composerImpl.Q()
      composerImpl.Q()

      composerImpl.J0(-2062968832)
      // The pager sits between title and indicator, so a change to either ref rebuilds its
      // constraints.
      val pagerInvalid = composerImpl.t(titleRef) or composerImpl.t(indicatorRef)
      var pagerConstraints = composerImpl.k0()
      if (pagerInvalid || pagerConstraints == m_2.a()) {
         pagerConstraints = OnboardingLambda(titleRef, indicatorRef, 0)
         composerImpl.V0(pagerConstraints)
      }
      composerImpl.Q()
      // Int.MAX_VALUE is passed as the page count, while the indicator below gets the real count
      // from OnboardingPage.pages().
      OnboardingPagerContent.Pager(
         x_2.c(modifier, pagerRef, pagerConstraints as Function1<*, *>),
         Int.MAX_VALUE,
         pagerState,
         composerImpl,
         48
      )

      composerImpl.J0(-2062968238)
      // The indicator is constrained between pager and buttons and is rebuilt when either ref
      // changes.
      val indicatorInvalid = composerImpl.t(pagerRef) or composerImpl.t(buttonsRef)
      var indicatorConstraints = composerImpl.k0()
      if (indicatorInvalid || indicatorConstraints == m_2.a()) {
         indicatorConstraints = OnboardingLambda(pagerRef, buttonsRef, 1)
         composerImpl.V0(indicatorConstraints)
      }
      composerImpl.Q()
      val indicatorModifier = x_2.c(modifier, indicatorRef, indicatorConstraints as Function1<*, *>)
      val pageCount = OnboardingPage.pages().size
      val activeColor = q.a_2.z(composerImpl).l()
      val inactiveColor = q.a_2.z(composerImpl).n()
      val size24 = 24f
      val indicatorShape = n.h_2.a(2)
      Pager.HorizontalPagerIndicator(
         pagerState,
         indicatorModifier,
         pageCount,
         OnboardingLambdas.indicatorPageMapping,
         activeColor,
         inactiveColor,
         size24,
         4f,
         8f,
         indicatorShape,
         composerImpl,
         114822144,
         0
      )

      // Column with the registration buttons
      val columnBase = w1_2.q(w1_2.e(modifier, 1.0f))
      val spacing = 16f
      // Unlike the other children, this constraint lambda is a shared value from OnboardingLambdas
      // and is not cached in a slot.
      val columnModifier = x_2.c(c_2.z(columnBase, spacing, 0.0f, 2), buttonsRef, OnboardingLambdas.buttonsConstraints)
      composerImpl.J0(-483455358)
      val columnPolicy = r1_2.d(o_2.f(), composerImpl, -1323940314)
      val columnHash = s0_2.H(composerImpl)
      val columnLocals = composerImpl.b0()
      val columnFactory = l_2.a()
      val columnContent = u_2.s(columnModifier)
      if (composerImpl.V() !is e_2) {
         s0_2.K()
         throw NullPointerException()
      }
      composerImpl.M0()
      if (composerImpl.f0()) {
         composerImpl.D(columnFactory)
      } else {
         composerImpl.X0()
      }
      val columnSetHash = ae.f_2.k(composerImpl, columnPolicy, composerImpl, columnLocals)
      if (composerImpl.f0() || composerImpl.k0() != columnHash) {
         ae.f_2.B(columnHash, composerImpl, columnHash, columnSetHash)
      }
      ae.f_2.A(0, columnContent, g3_2.a(composerImpl), composerImpl, 2058660585)

      // Row with sign up and sign in buttons
      val rowWidth = w1_2.e(modifier, 1.0f)
      val buttonHeight = 50f
      // The row is 50 high and spaces its children 16 apart.
      val rowModifier = w1_2.g(rowWidth, buttonHeight)
      val arrangement = o_2.m(spacing)
      composerImpl.J0(693286680)
      val rowPolicy = t1_2.a(arrangement, e0.a_2.k(), composerImpl)
      composerImpl.J0(-1323940314)
      val rowHash = s0_2.H(composerImpl)
      val rowLocals = composerImpl.b0()
      val rowFactory = l_2.a()
      val rowContent = u_2.s(rowModifier)
      if (composerImpl.V() !is e_2) {
         s0_2.K()
         throw NullPointerException()
      }
      composerImpl.M0()
      if (composerImpl.f0()) {
         composerImpl.D(rowFactory)
      } else {
         composerImpl.X0()
      }
      val rowSetHash = ae.f_2.k(composerImpl, rowPolicy, composerImpl, rowLocals)
      if (composerImpl.f0() || composerImpl.k0() != rowHash) {
         ae.f_2.B(rowHash, composerImpl, rowHash, rowSetHash)
      }
      ae.f_2.A(0, rowContent, g3_2.a(composerImpl), composerImpl, 2058660585)
      val rowScope = v1_2.a
      // Both row buttons get the same 0.5f factor, so they are treated alike in the row.
      val signUpModifier = u1_2.a(rowScope, w1_2.g(modifier, buttonHeight), 0.5f)
      val signUpText = k3.f_2.P2(R.string.signUpButton, composerImpl)
      Buttons.PrimaryButton(
         spacing,
         ((dirty shl 9) and 0xe000) or 0x30,
         8,
         0L,
         composerImpl,
         signUpModifier,
         signUpText,
         onSignUpClicked
      )
      Buttons.SecondaryButton(
         u1_2.a(rowScope, w1_2.g(modifier, buttonHeight), 0.5f),
         spacing,
         k3.f_2.P2(R.string.signIn, composerImpl),
         onSignInClicked,
         composerImpl,
         ((dirty shl 9) and 0x1c00) or 0x30,
         0
      )
      // These calls close the row's groups in the same order as for the box.
      composerImpl.Q()
      composerImpl.O()
      composerImpl.Q()
      composerImpl.Q()
      // A 16-sized spacer separates the button row from the skip button.
      c_2.d(w1_2.l(modifier, spacing), composerImpl, 6)
      val skipModifier = w1_2.g(w1_2.e(modifier, 1.0f), buttonHeight)
      val skipColor = q.a_2.z(composerImpl).i()
      val skipText = k3.f_2.P2(R.string.skipRegistrationBtn, composerImpl)
      Buttons.TextOnlyButton(
         size24,
         ((dirty shl 6) and 0xe000) or 0x36,
         0,
         skipColor,
         composerImpl,
         skipModifier,
         skipText,
         onSkipRegistrationClicked
      )
      // Closes the column's groups after its last child, ending the button column.
      r1_2.y(composerImpl)
   }
}
