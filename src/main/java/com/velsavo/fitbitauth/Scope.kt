package com.velsavo.fitbitauth

/**
 * Fitbit's OAuth scopes. The names are the ones Fitbit uses, so toString() is the scope as sent in
 * the authorize URL and valueOf reads the scopes a token was granted.
 */
enum class Scope {
    activity,
    heartrate,
    location,
    nutrition,
    profile,
    settings,
    sleep,
    social,
    weight
}
