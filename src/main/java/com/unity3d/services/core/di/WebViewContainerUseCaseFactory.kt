/*
 * Builds AndroidGetWebViewContainerUseCase through ServiceProvider from the Context, the
 * AndroidWebViewClient and the SendWebViewClientErrorDiagnostics in the registry. The Context is
 * looked up by type like any other service and is not held in a field.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics

class WebViewContainerUseCaseFactory(private val registry: ServicesRegistry): () -> AndroidGetWebViewContainerUseCase {
    override fun invoke(): AndroidGetWebViewContainerUseCase {
        return ServiceProvider.provideGetWebViewContainerUseCase(
            applicationContext = registry.resolveService<Context>(key = ""),
            webViewClient = registry.resolveService<AndroidWebViewClient>(key = ""),
            sendWebViewClientErrorDiagnostics = registry.resolveService<SendWebViewClientErrorDiagnostics>(key = ""),
        )
    }
}
