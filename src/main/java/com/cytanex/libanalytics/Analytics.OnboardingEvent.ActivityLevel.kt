package com.cytanex.libanalytics

/**
 * Each value is the lowercase form of its constant name.
 */
enum class `Analytics$OnboardingEvent$ActivityLevel`(val analyticsValue: String) {
  Low("low"), Moderate("moderate"), High("high")
}
