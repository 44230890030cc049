/*
 * Creates an InitializeStateNetworkError on each invocation from the registry's ISDKDispatchers.
 * The config-with-loader and load-web providers each resolve this type as one of their
 * dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateNetworkError

internal class InitializeStateNetworkErrorProvider (
    private val registry: ServicesRegistry
) : () -> InitializeStateNetworkError {
    override fun invoke() : InitializeStateNetworkError {
        return InitializeStateNetworkError(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
                                
                )

        } 
}
