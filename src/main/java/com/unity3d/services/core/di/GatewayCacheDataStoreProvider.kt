/*
 * Creates the gateway cache DataStore through ServiceProvider from the registry's Context and
 * dispatchers. The result is star-projected, so users must cast it to its value type.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.services.core.domain.ISDKDispatchers

internal class GatewayCacheDataStoreProvider(
    private val registry: ServicesRegistry
) : () -> DataStore<*> {
    override fun invoke(): DataStore<*> {
        return ServiceProvider.provideGatewayCacheDataStore(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
    }
}
