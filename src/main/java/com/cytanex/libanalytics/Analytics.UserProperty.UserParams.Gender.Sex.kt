package com.cytanex.libanalytics

/**
 * Same male and female strings as the onboarding Gender enum.
 */
enum class `Analytics$UserProperty$UserParams$Gender$Sex`(val value: String) { Male("male"), Female("female") }
