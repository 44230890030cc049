package com.cytanex.libanalytics

/**
 * Each constant carries its own analyticsValue string, kept separate from the constant name.
 */
enum class `Analytics$IntegrationsEvent$Integration`(val analyticsValue: String) {
  Fitbit("fitbit")
}
