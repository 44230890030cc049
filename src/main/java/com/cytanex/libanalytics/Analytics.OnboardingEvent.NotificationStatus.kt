package com.cytanex.libanalytics

/**
 * Three notification states; each value is the lowercase constant name.
 */
enum class `Analytics$OnboardingEvent$NotificationStatus`(val analyticsValue: String) {
  Enabled("enabled"), Disabled("disabled"), Denied("denied")
}
