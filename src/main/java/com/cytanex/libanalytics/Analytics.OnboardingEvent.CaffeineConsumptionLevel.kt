package com.cytanex.libanalytics

/**
 * Values are camelCase, so AlmostNever maps to almostNever, not almost_never.
 */
enum class `Analytics$OnboardingEvent$CaffeineConsumptionLevel`(val analyticsValue: String) {
  AlmostNever("almostNever"), Rarely("rarely"), Regularly("regularly"), Often("often")
}
