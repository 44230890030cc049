package com.cytanex.libanalytics

/**
 * Same l and oz strings as the user-property Measurement enum.
 */
enum class `Analytics$OnboardingEvent$MeasurementSystem`(val analyticsValue: String) { L("l"), Oz("oz") }
