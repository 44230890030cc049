/*
 * Creates the PrivacyFsm DataStore through ServiceProvider from the registry's Context and
 * dispatchers. Its star-projected type means users must cast it to its real value type.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.services.core.domain.ISDKDispatchers

internal class PrivacyFsmDataStoreProvider(
    private val registry: ServicesRegistry
) : () -> DataStore<*> {
    override fun invoke(): DataStore<*> {
        return ServiceProvider.providePrivacyFsmDataStore(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
    }
}
