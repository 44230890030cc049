package com.cytanex.libanalytics

/**
 * Three options; each value is the lowercase form of its name.
 */
enum class `Analytics$OnboardingEvent$WeatherType`(val analyticsValue: String) {
  Cold("cold"), Normal("normal"), Hot("hot")
}
