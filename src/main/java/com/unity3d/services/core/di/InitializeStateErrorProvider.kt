/*
 * Creates an InitializeStateError on each invocation from the ISDKDispatchers found in the
 * registry, the same dispatcher type that every initialization state here receives.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateError

internal class InitializeStateErrorProvider (
    private val registry: ServicesRegistry
) : () -> InitializeStateError {
    override fun invoke() : InitializeStateError {
        return InitializeStateError(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
                                
                )

        } 
}
