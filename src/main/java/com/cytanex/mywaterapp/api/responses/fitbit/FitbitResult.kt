package com.cytanex.mywaterapp.api.responses.fitbit

/**
 * Wraps a Fitbit call outcome as either data or a thrown exception.
 */
sealed class FitbitResult<out T> {
    class Success<out T>(val data: T) : FitbitResult<T>()
    /**
     * Using Nothing makes Error a subtype of FitbitResult<T> for every T.
     */
    class Error(val exception: Throwable) : FitbitResult<Nothing>()
}
