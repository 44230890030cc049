package com.cytanex.mywaterapp.api

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backendstub.BackendServer
import com.cytanex.mywaterapp.other.AppPreferences

/**
 * The backend stand-in the tests share, on a free localhost port. ApiService reads the endpoint
 * setting once, on first use, so every test that reaches the backend points the app at this one.
 */
object TestBackend {
    val server: BackendServer by lazy { BackendServer.start(0) }

    fun pointTheAppAtIt() {
        AppPreferences.setApiEndpoint(server.url)
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("fitbit_settings", Context.MODE_PRIVATE)
            .edit().putString("fitbit_endpoint", server.url).commit()
    }
}
