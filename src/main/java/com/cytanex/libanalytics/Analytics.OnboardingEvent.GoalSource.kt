package com.cytanex.libanalytics

/**
 * Two options, each value being the lowercase form of its name.
 */
enum class `Analytics$OnboardingEvent$GoalSource`(val analyticsValue: String) { Settings("settings"), Onboarding("onboarding") }
