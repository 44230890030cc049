/*
 * Signals an expired token; carries no message or extra data.
 */
package com.cytanex.mywaterapp.other.exceptions

class FitbitExpiredTokenException : Exception()
