/*
 * Creates SendWebViewClientErrorDiagnostics through ServiceProvider with the SDK dispatchers and
 * the SendDiagnosticEvent resolved from the registry. WebViewContainerUseCaseFactory in turn
 * resolves this type when it builds its use case.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import com.unity3d.services.core.domain.ISDKDispatchers

class SendWebViewClientErrorDiagnosticsFactory(private val registry: ServicesRegistry) : () -> SendWebViewClientErrorDiagnostics {
    override fun invoke(): SendWebViewClientErrorDiagnostics {
        return ServiceProvider.provideSendWebViewClientErrorDiagnostics(
            dispatchers = registry.resolveService<ISDKDispatchers>(key = ""),
            sendDiagnosticEvent = registry.resolveService<SendDiagnosticEvent>(key = ""),
        )
    }
}
