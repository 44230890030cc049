/*
 * Creates an InitializeStateComplete on every invocation, supplying only the ISDKDispatchers
 * resolved from the registry; the cast throws if that key holds another type.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateComplete

internal class InitializeStateCompleteProvider (
    private val registry: ServicesRegistry
) : () -> InitializeStateComplete {
    override fun invoke() : InitializeStateComplete {
        return InitializeStateComplete(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
                                
                )

        } 
}
