/*
 * Builds the measurements service from three inputs. These are the application context read
 * directly from ClientProperties, dispatchers from the registry and the shared web view event
 * sender.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.measurements.MeasurementsService
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.properties.ClientProperties
import com.unity3d.services.core.webview.bridge.SharedInstances

internal class MeasurementsServiceProvider(
    private val registry: ServicesRegistry
) : () -> MeasurementsService {
    override fun invoke(): MeasurementsService {
        // The context and the event sender bypass the registry, so they reflect global state at
        // the moment invoke runs.
        return MeasurementsService(
            ClientProperties.getApplicationContext(),
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            SharedInstances.webViewEventSender
        )
    }
}
