package com.cytanex.libanalytics

/**
 * Exposed as value; strings match the onboarding MeasurementSystem enum.
 */
enum class `Analytics$UserProperty$UserParams$MeasurementSystem$Measurement`(val value: String) { L("l"), Oz("oz") }
