/*
 * Builds the LegacyShowUseCase through ServiceProvider from six registry lookups: dispatchers, the
 * Show use case, the ad repository, the diagnostic event sender, the operative event API and the
 * session repository. Show is the type that ShowFactory produces.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.services.core.domain.ISDKDispatchers

class LegacyShowUseCaseFactory(private val registry: ServicesRegistry): () -> LegacyShowUseCase {
    override fun invoke(): LegacyShowUseCase {
        // Each invoke repeats all six lookups and calls the provider again, and this class holds
        // no state besides the registry.
        return ServiceProvider.provideLegacyShowUseCase(
            dispatchers = registry.resolveService<ISDKDispatchers>(key = ""),
            getShowUseCase = registry.resolveService<Show>(key = ""),
            adRepository = registry.resolveService<AdRepository>(key = ""),
            sendDiagnosticEvent = registry.resolveService<SendDiagnosticEvent>(key = ""),
            getOperativeEventApi = registry.resolveService<GetOperativeEventApi>(key = ""),
            sessionRepository = registry.resolveService<SessionRepository>(key = ""),
        )
    }
}
