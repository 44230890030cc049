/*
 * Creates an InitializeStateReset on each invocation, passing the ISDKDispatchers resolved from
 * the registry; the cast throws if that entry has another type.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateReset

internal class InitializeStateResetProvider (
    private val registry: ServicesRegistry
) : () -> InitializeStateReset {
    override fun invoke() : InitializeStateReset {
        return InitializeStateReset(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
                                
                )

        } 
}
