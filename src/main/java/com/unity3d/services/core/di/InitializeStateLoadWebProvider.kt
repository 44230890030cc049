/*
 * Builds an InitializeStateLoadWeb from the registry's dispatchers, its
 * InitializeStateNetworkError and its HttpClient. It is the only initialization state here that
 * takes an HttpClient.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.network.core.HttpClient

internal class InitializeStateLoadWebProvider (
    private val registry: ServicesRegistry
) : () -> InitializeStateLoadWeb {
    override fun invoke() : InitializeStateLoadWeb {
        // The three distinct types make a positional misordering a compile error; each cast throws
        // if its key holds another type.
        return InitializeStateLoadWeb(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
                    registry.resolveService(ServiceKey("", InitializeStateNetworkError::class)) as InitializeStateNetworkError,
                    registry.resolveService(ServiceKey("", HttpClient::class)) as HttpClient
                                
                )

        } 
}
