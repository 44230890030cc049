/*
 * Builds a DiagnosticEventObserver through ServiceProvider from six services resolved in the
 * registry. These are the payload and diagnostic batch request builders, the SDK dispatchers, the
 * diagnostic event repository, the universal request data source and the background worker.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.work.BackgroundWorker
import com.unity3d.services.core.domain.ISDKDispatchers

class DiagnosticEventObserverFactory(private val registry: ServicesRegistry): () -> DiagnosticEventObserver {
    override fun invoke(): DiagnosticEventObserver {
        // Arguments are passed by name, so their order here need not match the provider's
        // parameter list; each invoke repeats all six lookups.
        return ServiceProvider.provideDiagnosticEventObserver(
            getUniversalRequestForPayLoad = registry.resolveService<GetUniversalRequestForPayLoad>(key = ""),
            getDiagnosticEventBatchRequest = registry.resolveService<GetDiagnosticEventBatchRequest>(key = ""),
            dispatchers = registry.resolveService<ISDKDispatchers>(key = ""),
            repository = registry.resolveService<DiagnosticEventRepository>(key = ""),
            universalRequestDataSource = registry.resolveService<UniversalRequestDataSource>(key = ""),
            backgroundWorker = registry.resolveService<BackgroundWorker>(key = ""),
        )
    }
}
