/*
 * Builds an InitializeStateLoadCache on each invocation, with the ISDKDispatchers resolved from
 * the registry as its only dependency; a wrongly typed entry makes the cast throw.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadCache

internal class InitializeStateLoadCacheProvider (
    private val registry: ServicesRegistry
) : () -> InitializeStateLoadCache {
    override fun invoke() : InitializeStateLoadCache {
        return InitializeStateLoadCache(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
                                
                )

        } 
}
