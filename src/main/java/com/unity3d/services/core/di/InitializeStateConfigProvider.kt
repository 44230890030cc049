/*
 * Builds an InitializeStateConfig from the registry's dispatchers and its
 * InitializeStateConfigWithLoader, which InitializeStateConfigWithLoaderProvider in this package
 * constructs in turn.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader

internal class InitializeStateConfigProvider (
    private val registry: ServicesRegistry
) : () -> InitializeStateConfig {
    override fun invoke() : InitializeStateConfig {
        // A new InitializeStateConfig is made on each call; whether the loader is shared between
        // calls depends on the registry.
        return InitializeStateConfig(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
                    registry.resolveService(ServiceKey("", InitializeStateConfigWithLoader::class)) as InitializeStateConfigWithLoader
                                
                )

        } 
}
