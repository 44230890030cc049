/*
 * Assembles InitializeSDK from the registry: its dispatchers, the local config-file loader and
 * eight initialization state objects, each resolved by class and cast to that class. Every one of
 * those types therefore needs its own registration, and this package has a provider for each of
 * them. Every invoke builds a new InitializeSDK. Whether the resolved dependencies are shared
 * between calls depends on the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.domain.task.InitializeSDK
import com.unity3d.services.core.domain.task.InitializeStateComplete
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateCreate
import com.unity3d.services.core.domain.task.InitializeStateCreateWithRemote
import com.unity3d.services.core.domain.task.InitializeStateError
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateReset

internal class InitializeSdkProvider (
    private val registry: ServicesRegistry
) : () -> InitializeSDK {
    override fun invoke() : InitializeSDK {
        // The ten arguments are passed by position. Each has a distinct type, so a misordered
        // argument fails to compile instead of passing the wrong object. Any cast throws if its
        // key yields an object of another type.
        return InitializeSDK(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
                    registry.resolveService(ServiceKey("", ConfigFileFromLocalStorage::class)) as ConfigFileFromLocalStorage,
                    registry.resolveService(ServiceKey("", InitializeStateReset::class)) as InitializeStateReset,
                    registry.resolveService(ServiceKey("", InitializeStateError::class)) as InitializeStateError,
                    registry.resolveService(ServiceKey("", InitializeStateConfig::class)) as InitializeStateConfig,
                    registry.resolveService(ServiceKey("", InitializeStateCreate::class)) as InitializeStateCreate,
                    registry.resolveService(ServiceKey("", InitializeStateLoadCache::class)) as InitializeStateLoadCache,
                    registry.resolveService(ServiceKey("", InitializeStateCreateWithRemote::class)) as InitializeStateCreateWithRemote,
                    registry.resolveService(ServiceKey("", InitializeStateLoadWeb::class)) as InitializeStateLoadWeb,
                    registry.resolveService(ServiceKey("", InitializeStateComplete::class)) as InitializeStateComplete
                                
                )

        } 
}
