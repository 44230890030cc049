/*
 * Declares the two Fitbit water calls: a form POST that logs water and a DELETE that removes one
 * log entry. Both take the full request URL and the headers on each call, so the Fitbit client's
 * base URL does not decide where these absolute URLs go.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.fitbit.BaseFitbitResponse
import com.cytanex.mywaterapp.api.responses.fitbit.LogResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface FitbitApi {

    /**
     * Callers supply the authorization header and the URL built by FitbitApiRouter.
     */
    @POST
    fun logWater(
        @HeaderMap head: Map<String, String>,
        @Url url: String,
        @Body body: RequestBody
    ): Call<LogResponse>

    /**
     * This DELETE carries no body.
     */
    @DELETE
    fun deleteWater(
        @HeaderMap head: Map<String, String>,
        @Url url: String
    ): Call<BaseFitbitResponse>
}
