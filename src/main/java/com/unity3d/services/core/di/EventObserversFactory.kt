/*
 * Resolves the operative and diagnostic event observers from the registry and combines them into
 * one EventObservers, which is built with its constructor and not through ServiceProvider.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.OperativeEventObserver

class EventObserversFactory(private val registry: ServicesRegistry): () -> EventObservers {
    override fun invoke(): EventObservers {
        return EventObservers(
            operativeEventObserver = registry.resolveService<OperativeEventObserver>(key = ""),
            diagnosticEventObserver = registry.resolveService<DiagnosticEventObserver>(key = ""),
        )
    }
}
