package com.velsavo.fitbitauth.result

import com.velsavo.fitbitauth.api.ErrorResponse
import com.velsavo.fitbitauth.data.FitbitAccessToken

/**
 * The answer of Fitbit's token endpoint: a token, the errors it reported, or the exception that
 * kept the call from getting an answer.
 */
sealed class ApiResult {
    class Success(val token: FitbitAccessToken) : ApiResult()
    class Error(val error: ErrorResponse) : ApiResult()
    class Crashed(val throwable: Throwable) : ApiResult()
}
