/*
 * Builds the Show use case through ServiceProvider from the ad repository and the
 * GameServerIdReader resolved in the registry. LegacyShowUseCaseFactory looks up Show as one of
 * its inputs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.Show

class ShowFactory(private val registry: ServicesRegistry) : () -> Show {
    override fun invoke(): Show {
        return ServiceProvider.provideShow(
            adRepository = registry.resolveService<AdRepository>(key = ""),
            gameServerIdReader = registry.resolveService<GameServerIdReader>(key = ""),
        )
    }
}
