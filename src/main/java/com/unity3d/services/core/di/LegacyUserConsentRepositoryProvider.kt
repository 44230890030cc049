/*
 * Wraps the legacy user consent data source from the registry in a new repository on each call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidLegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository

internal class LegacyUserConsentRepositoryProvider(
    private val registry: ServicesRegistry,
) : () -> LegacyUserConsentRepository {
    override fun invoke(): LegacyUserConsentRepository {
        // The lookup happens during invoke, so the legacy data source and whatever it needs must
        // be resolvable at that point.
        return AndroidLegacyUserConsentRepository(
            registry.resolveService(ServiceKey("", LegacyUserConsentDataSource::class))
        )
    }
}
