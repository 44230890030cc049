package com.velsavo.fitbitauth.exceptions

/**
 * No Fitbit account is signed in: there is no stored token.
 */
class FitbitNotAuthenticatedException : Exception("Not signed in to Fitbit")
