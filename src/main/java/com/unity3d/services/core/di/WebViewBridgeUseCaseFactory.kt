/*
 * Returns the GetWebViewBridgeUseCase that ServiceProvider builds from the SDK dispatchers found
 * in the registry, which are the only dependency this factory supplies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.services.core.domain.ISDKDispatchers

class WebViewBridgeUseCaseFactory(private val registry: ServicesRegistry): () -> GetWebViewBridgeUseCase {
    override fun invoke(): GetWebViewBridgeUseCase {
        return ServiceProvider.provideGetWebViewBridgeUseCase(dispatchers = registry.resolveService<ISDKDispatchers>(key = ""))
    }
}
