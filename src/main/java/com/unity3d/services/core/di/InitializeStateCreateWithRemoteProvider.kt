/*
 * Constructs a new InitializeStateCreateWithRemote each time it is invoked, with the registry's
 * ISDKDispatchers as its sole argument; the cast throws if another type is stored under that key.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateCreateWithRemote

internal class InitializeStateCreateWithRemoteProvider (
    private val registry: ServicesRegistry
) : () -> InitializeStateCreateWithRemote {
    override fun invoke() : InitializeStateCreateWithRemote {
        return InitializeStateCreateWithRemote(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
                                
                )

        } 
}
