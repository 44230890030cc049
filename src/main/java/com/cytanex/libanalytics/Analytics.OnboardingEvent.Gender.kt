package com.cytanex.libanalytics

/**
 * Only two options; each value is the lowercase constant name.
 */
enum class `Analytics$OnboardingEvent$Gender`(val analyticsValue: String) { Male("male"), Female("female") }
