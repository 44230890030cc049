/*
 * Builds an InitializeStateConfigWithLoader from four registry entries: the SDK dispatchers, the
 * network-error state, the TokenStorage and the SDKMetricsSender. InitializeStateLoadWebProvider
 * also resolves InitializeStateNetworkError, and AsyncTokenStorageProvider also resolves
 * TokenStorage.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.request.metrics.SDKMetricsSender

internal class InitializeStateConfigWithLoaderProvider (
    private val registry: ServicesRegistry
) : () -> InitializeStateConfigWithLoader {
    override fun invoke() : InitializeStateConfigWithLoader {
        // The arguments are positional and each has a distinct type, so the compiler rejects a
        // reordering; each cast throws on a mismatched type.
        return InitializeStateConfigWithLoader(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
                    registry.resolveService(ServiceKey("", InitializeStateNetworkError::class)) as InitializeStateNetworkError,
                    registry.resolveService(ServiceKey("", TokenStorage::class)) as TokenStorage,
                    registry.resolveService(ServiceKey("", SDKMetricsSender::class)) as SDKMetricsSender
                                
                )

        } 
}
