/*
 * Builds an InMemoryAsyncTokenStorage on each invocation, with no UI scope, a main-looper Handler,
 * the SDKMetrics instance and the TokenStorage resolved from the registry.
 */
package com.unity3d.services.core.di

import android.os.Handler
import android.os.Looper

import com.unity3d.services.ads.token.AsyncTokenStorage
import com.unity3d.services.ads.token.InMemoryAsyncTokenStorage
import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.request.metrics.SDKMetrics

internal class AsyncTokenStorageProvider (
    private val registry: ServicesRegistry
) : () -> AsyncTokenStorage {
    override fun invoke() : AsyncTokenStorage {
        // Each call makes a new Handler bound to the main looper, so anything posted to it runs on
        // the main thread.
        return InMemoryAsyncTokenStorage(uiScope = null,
                    mainLooperHandler = Handler(Looper.getMainLooper()),
                    sdkMetrics = SDKMetrics.getInstance(),
                    tokenStorage = registry.resolveService(ServiceKey("", TokenStorage::class)) as TokenStorage
                                
                )

        } 
}
