/*
 * Wraps the Fitbit water calls. setUserId must run first, because logWater and deleteWater read
 * the two lateinit URLs and throw if they are unset. Each call runs inside withDefaultContext,
 * sends a Bearer token header, awaits the response and turns it into a FitbitResult through check.
 */
package com.cytanex.mywaterapp.api

import android.content.Context
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.api.responses.fitbit.BaseFitbitResponse
import com.cytanex.mywaterapp.api.responses.fitbit.FitbitResult
import com.cytanex.mywaterapp.api.responses.fitbit.LogResponse
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.extensions.withDefaultContext
import coroutines.call.await.result.CallResult
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody
import java.io.IOException
import java.util.Date

object FitbitApiRouter {

    lateinit var urlDeleteWater: String
    lateinit var urlAddWater: String

    suspend fun logWater(
        sendingVolume: String,
        time: Long,
        unit: String,
        access_token: String
    ): FitbitResult<LogResponse> =
        withDefaultContext {
            // The form holds three fields: amount, date and unit.
            val formBody = FormBody.Builder().let {
                it.add("amount", sendingVolume)
                // The epoch-millisecond time is turned into a date string (yyyy-MM-dd).
                it.add("date", DateFormats.getDateFormat().format(Date(time)))
                it.add("unit", unit)
                it.build()
            }
            ApiService.fitbitApi.logWater(
                hashMapOf("Authorization" to "Bearer $access_token"),
                urlAddWater,
                formBody
            ).awaitResult().check()
        }

    suspend fun deleteWater(
        waterLogId: Long,
        access_token: String
    ): FitbitResult<BaseFitbitResponse> =
        withDefaultContext {
            // The URL is the delete prefix followed by the log id and .json, so id 42 gives
            // ".../foods/log/water/42.json".
            ApiService.fitbitApi.deleteWater(
                hashMapOf("Authorization" to "Bearer $access_token"),
                StringBuilder().apply {
                    append(urlDeleteWater)
                    append(waterLogId)
                    append(".json")
                }.toString()
            ).awaitResult().check()
        }

    /**
     * A trailing slash on the stored endpoint is removed so the joined paths have one slash. With
     * no stored value, the public Fitbit API host is used.
     */
    fun setUserId(userId: String) {
        // Fitbit sign-in's setting (MWApplication.initFitbit) points these at another server too.
        val apiUrl = MWApplication.appContext.getSharedPreferences("fitbit_settings", Context.MODE_PRIVATE)
            .getString("fitbit_endpoint", null)?.trimEnd('/') ?: "https://api.fitbit.com"
        urlAddWater =
            "$apiUrl/1/user/${userId}/foods/log/water.json"
        urlDeleteWater = "$apiUrl/1/user/${userId}/foods/log/water/"
    }

    /**
     * A successful HTTP result still becomes an error when its body lists errors; these are joined
     * with commas into the exception message. Any other CallResult becomes an error with a bare
     * IOException, so the status and cause are not passed on.
     */
    private fun <T : BaseFitbitResponse> CallResult<T>.check(): FitbitResult<T> =
        when (this) {
            is CallResult.Success -> {
                val value = body
                when {
                    value.errors.isNotEmpty() -> FitbitResult.Error(Exception(value.errors.joinToString(",")))
                    else -> FitbitResult.Success(value)
                }
            }
            else -> com.cytanex.mywaterapp.api.responses.fitbit.FitbitResult.Error(
                IOException()
            )
        }.apply {
            // The stack trace is printed before the result is returned; the result itself is
            // unchanged.
            if (this is FitbitResult.Error) {
                this.exception.printStackTrace()
            }
        }
}
