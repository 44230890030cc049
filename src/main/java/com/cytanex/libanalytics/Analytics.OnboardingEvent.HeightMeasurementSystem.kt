package com.cytanex.libanalytics

/**
 * The empty companion object gives a target for companion extension functions.
 */
enum class `Analytics$OnboardingEvent$HeightMeasurementSystem`(val analyticsValue: String) {
  Cm("cm"), Ft("ft");

  companion object
}
