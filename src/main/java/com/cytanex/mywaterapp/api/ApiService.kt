/*
 * Builds the app's two Retrofit interfaces in one singleton: one for the water backend, whose base
 * URL comes from preferences, and one for Fitbit, whose calls pass full URLs on each request. Each
 * interface has its own OkHttp client with ForbiddenInterceptor and 30-second timeouts, so the
 * calls of each one can be cancelled separately.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.other.AppPreferences
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiService {

    /**
     * Read once when the object is initialised, so a later change to the stored endpoint does not
     * reach api in the same process.
     */
    val URL: String = AppPreferences.getApiEndpoint()

    private const val TIMEOUT = 30L

    private val client: OkHttpClient by lazy {
        getOkHttpClient()
    }

    private val fitbitNetworkClient: OkHttpClient by lazy {
        getOkHttpClient()
    }

    private fun getOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().run {
            addInterceptor(ForbiddenInterceptor())
            connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            readTimeout(TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            build()
        }
    }

    /**
     * Cancels queued and running calls made through api; Fitbit calls keep running.
     */
    @Synchronized
    fun cancelAllTasks() {
        client.dispatcher.cancelAll()
    }

    @Synchronized
    fun cancelAllFitbitTasks() {
        fitbitNetworkClient.dispatcher.cancelAll()
    }

    /**
     * Built eagerly with the object, so the lazy client above is created as soon as ApiService is
     * first used.
     */
    val api: WaterApi = Retrofit.Builder()
        .baseUrl(URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()
        .create(WaterApi::class.java)

    val fitbitApi: FitbitApi = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .client(fitbitNetworkClient)
        .baseUrl("https://app.example")
        .build()
        .create(FitbitApi::class.java)
}
