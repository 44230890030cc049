/*
 * Creates an InitializeStateCreate on each invocation, passing only the ISDKDispatchers resolved
 * from the registry, which must already hold an object of that type.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateCreate

internal class InitializeStateCreateProvider (
    private val registry: ServicesRegistry
) : () -> InitializeStateCreate {
    override fun invoke() : InitializeStateCreate {
        return InitializeStateCreate(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
                                
                )

        } 
}
