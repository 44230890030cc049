/*
 * Produces a DataStore migration through ServiceProvider. It passes in the OpenGL renderer info
 * use case, which is resolved from the registry when invoked.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataMigration

import com.unity3d.ads.core.domain.GetOpenGLRendererInfo

internal class FetchGLInfoDataMigrationProvider(
    private val registry: ServicesRegistry
) : () -> DataMigration<*> {
    override fun invoke(): DataMigration<*> {
        return ServiceProvider.provideFetchGLInfoDataMigration(
            registry.resolveService(ServiceKey("", GetOpenGLRendererInfo::class))
        )
    }
}
