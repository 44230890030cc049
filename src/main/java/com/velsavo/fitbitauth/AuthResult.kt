/*
 * Models an authorization outcome as success, a list of API errors, or a thrown exception.
 */
package com.velsavo.fitbitauth

import com.velsavo.fitbitauth.api.ErrorResponse

sealed class AuthResult {
    object Success : AuthResult()
    class Errors(
        val errors: List<ErrorResponse.ApiError>
    ) : AuthResult()

    class Failure(
        val exception: Throwable
    ) : AuthResult()
}
