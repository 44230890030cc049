/*
 * Produces a j_2 through ServiceProvider.provideUniversalRequestDataStore from the registry's
 * Context and ISDKDispatchers. Unlike the other j_2 providers here, it resolves no c_2 entry.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.j_2

import com.unity3d.services.core.domain.ISDKDispatchers

internal class UniversalRequestDataStoreProvider (
    private val registry: ServicesRegistry
) : () -> j_2 {
    override fun invoke() : j_2 {
        return ServiceProvider.provideUniversalRequestDataStore(registry.resolveService(ServiceKey("", Context::class)) as Context,
                    registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
                                
                )

        } 
}
