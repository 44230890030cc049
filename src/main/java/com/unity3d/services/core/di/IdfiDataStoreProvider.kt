/*
 * Produces a j_2 through ServiceProvider.provideIdfiDataStore from a Context, the SDK dispatchers
 * and two c_2 entries named "unityads-installinfo" and "default-migration".
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.c_2
import androidx.datastore.core.j_2

import com.unity3d.services.core.domain.ISDKDispatchers

internal class IdfiDataStoreProvider (
    private val registry: ServicesRegistry
) : () -> j_2 {
    override fun invoke() : j_2 {
        return ServiceProvider.provideIdfiDataStore(registry.resolveService(ServiceKey("", Context::class)) as Context,
                    registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
                    registry.resolveService(ServiceKey("unityads-installinfo", c_2::class)) as c_2,
                    registry.resolveService(ServiceKey("default-migration", c_2::class)) as c_2
                                
                )

        } 
}
