package com.cytanex.libanalytics

/**
 * StLb maps to camelCase stLb; the empty companion allows companion extensions.
 */
enum class `Analytics$OnboardingEvent$WeightMeasurementSystem`(val analyticsValue: String) {
  Lb("lb"), StLb("stLb"), Kg("kg");

  companion object
}
