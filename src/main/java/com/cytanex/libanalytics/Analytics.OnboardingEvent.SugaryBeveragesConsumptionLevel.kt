package com.cytanex.libanalytics

/**
 * Same four strings as the caffeine levels, in the same order.
 */
enum class `Analytics$OnboardingEvent$SugaryBeveragesConsumptionLevel`(val analyticsValue: String) {
  AlmostNever("almostNever"), Rarely("rarely"), Regularly("regularly"), Often("often")
}
