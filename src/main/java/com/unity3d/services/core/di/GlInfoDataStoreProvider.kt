/*
 * Produces a j_2 through ServiceProvider.provideGlInfoDataStore from a Context, the SDK
 * dispatchers and the c_2 stored under the name "glinfo".
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.c_2
import androidx.datastore.core.j_2

import com.unity3d.services.core.domain.ISDKDispatchers

internal class GlInfoDataStoreProvider (
    private val registry: ServicesRegistry
) : () -> j_2 {
    override fun invoke() : j_2 {
        return ServiceProvider.provideGlInfoDataStore(registry.resolveService(ServiceKey("", Context::class)) as Context,
                    registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
                    registry.resolveService(ServiceKey("glinfo", c_2::class)) as c_2
                                
                )

        } 
}
