/*
 * Creates a ConfigFileFromLocalStorage on each invocation and gives it the ISDKDispatchers
 * resolved from the registry, so that entry must be registered before this provider is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage

internal class ConfigFileFromLocalStorageProvider (
    private val registry: ServicesRegistry
) : () -> ConfigFileFromLocalStorage {
    override fun invoke() : ConfigFileFromLocalStorage {
        return ConfigFileFromLocalStorage(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
                                
                )

        } 
}
