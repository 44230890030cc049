/*
 * Produces the ad-viewer request executor by passing the registry's dispatchers and HTTP client to
 * ServiceProvider's factory method.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.network.core.HttpClient

internal class ExecuteAdViewerRequestProvider(
    private val registry: ServicesRegistry
) : () -> ExecuteAdViewerRequest {
    override fun invoke(): ExecuteAdViewerRequest {
        // Both lookups happen when invoke runs, not when the provider is constructed.
        return ServiceProvider.provideExecuteAdViewerRequest(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("", HttpClient::class)),
        )
    }
}
