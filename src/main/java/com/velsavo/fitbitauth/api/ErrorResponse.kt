/*
 * Parses an API error body into a list of ApiError values, one per entry in its "errors" array.
 */
package com.velsavo.fitbitauth.api

import org.json.JSONObject

class ErrorResponse(private val json: JSONObject) {

    /**
     * The array is parsed again on each read, and getJSONArray throws JSONException if "errors" is
     * absent.
     */
    val errors: List<ApiError> get() {
        val jsonErrorsArray = json.getJSONArray("errors")
        return (0 until jsonErrorsArray.length()).map {
            val jsonErrorObject = jsonErrorsArray.getJSONObject(it)
            ApiError(jsonErrorObject)
        }
    }

    data class ApiError(val errorType: String, val message: String) {

        /**
         * Missing fields become empty strings, so one incomplete entry does not stop the whole
         * list.
         */
        constructor(json: JSONObject) : this(
            errorType = json.optString("errorType", ""),
            message = json.optString("message", "")
        )
    }
}
