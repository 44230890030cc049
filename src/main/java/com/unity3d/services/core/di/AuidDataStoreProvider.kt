/*
 * Produces a j_2 by passing a Context, the SDK dispatchers and the c_2 registered as
 * "supersonic_shared_preferen" to ServiceProvider.provideAuidDataStore.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.c_2
import androidx.datastore.core.j_2

import com.unity3d.services.core.domain.ISDKDispatchers

internal class AuidDataStoreProvider (
    private val registry: ServicesRegistry
) : () -> j_2 {
    override fun invoke() : j_2 {
        // Each cast throws if the registry returns an object of a different type for that key.
        return ServiceProvider.provideAuidDataStore(registry.resolveService(ServiceKey("", Context::class)) as Context,
                    registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
                    registry.resolveService(ServiceKey("supersonic_shared_preferen", c_2::class)) as c_2
                                
                )

        } 
}
