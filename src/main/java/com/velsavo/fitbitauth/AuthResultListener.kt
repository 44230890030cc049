package com.velsavo.fitbitauth

/**
 * Receives the outcome of the authorization that handleRedirect finishes.
 */
interface AuthResultListener {
    fun onAuthResult(authResult: AuthResult)
}
