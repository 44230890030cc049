package com.cytanex.mywaterapp.onboarding

import androidx.core.os.bundleOf
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.ui.fragments.onboarding.OnboardingConfigFragment
import com.cytanex.mywaterapp.ui.fragments.onboarding.OnboardingFragment
import com.cytanex.mywaterapp.ui.fragments.onboarding.OnboardingMainFragment
import com.cytanex.mywaterapp.ui.fragments.onboardingv2.DailyGoalConfigurationFragment
import com.cytanex.mywaterapp.ui.fragments.onboardingv2.OnboardingCustomValueInputFragment
import com.cytanex.mywaterapp.ui.fragments.onboardingv2.ThreeUsefulTipsFragment
import com.cytanex.mywaterapp.ui.popup.premium_promo.PremiumPromoPopupFragment

/*
 * The screens the onboarding activities show, on the program's navigation (other/backstack):
 * OnboardingActivityV2 allows the first six, OnboardingActivity the last four. Each one names the
 * fragment it opens; its data reaches the fragment as arguments.
 */

/** The first screen of OnboardingActivityV2; each of its choices opens the daily-goal steps. */
object OnboardingWelcomeScreen : Screen<OnboardingMainFragment>(OnboardingMainFragment::class.java)

/** The daily-goal questions, page by page, ending on the calculated goal. */
class OnboardingStepScreen(source: DailyGoalConfigurationFragment.Source, hasBack: Boolean = true) :
    Screen<DailyGoalConfigurationFragment>(
        DailyGoalConfigurationFragment::class.java,
        bundleOf("source" to source, "hasBack" to hasBack)
    )

/** The sheet where the daily goal is set by hand. */
class OnboardingInputScreen(source: OnboardingCustomValueInputFragment.Source) :
    Screen<OnboardingCustomValueInputFragment>(OnboardingCustomValueInputFragment::class.java, bundleOf("source" to source))

/** Gender, weight, activity and goals in one screen, ending on the goal worked out from them. */
object OnboardingSummaryScreen : Screen<OnboardingConfigFragment>(OnboardingConfigFragment::class.java)

/** The premium offer; nothing is bought unless the store confirms it. */
class OnboardingOptionScreen : Screen<PremiumPromoPopupFragment>(PremiumPromoPopupFragment::class.java, bundleOf(".drinks_count" to 0))

/** The tips that end the onboarding; v1 names it FinishScreen, v2 OnboardingCompleteScreen. */
open class FinishScreen : Screen<ThreeUsefulTipsFragment>(ThreeUsefulTipsFragment::class.java)

object OnboardingCompleteScreen : FinishScreen()

object IntroScreen : Screen<OnboardingFragment>(OnboardingFragment::class.java)

object SetupScreen : Screen<OnboardingConfigFragment>(OnboardingConfigFragment::class.java)

/**
 * The premium offer at the start of OnboardingActivity, the popup the main screen offers too.
 */
class PaywallScreen(fromOnboarding: Boolean, closable: Boolean) :
    Screen<PremiumPromoPopupFragment>(PremiumPromoPopupFragment::class.java, bundleOf(".drinks_count" to 0))
