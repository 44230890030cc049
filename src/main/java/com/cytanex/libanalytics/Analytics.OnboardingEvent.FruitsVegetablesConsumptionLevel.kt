package com.cytanex.libanalytics

/**
 * Same strings as the caffeine levels, but with no AlmostNever option.
 */
enum class `Analytics$OnboardingEvent$FruitsVegetablesConsumptionLevel`(val analyticsValue: String) {
  Rarely("rarely"), Regularly("regularly"), Often("often")
}
