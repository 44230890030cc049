/*
 * Builds the topics service with the same three inputs as the measurements provider. These are the
 * application context from ClientProperties, registry dispatchers and the shared web view event
 * sender.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.topics.TopicsService
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.properties.ClientProperties
import com.unity3d.services.core.webview.bridge.SharedInstances

internal class TopicsServiceProvider(
    private val registry: ServicesRegistry
) : () -> TopicsService {
    override fun invoke(): TopicsService {
        // Only the dispatchers go through the registry; the other two are read from global state
        // at call time.
        return TopicsService(
            ClientProperties.getApplicationContext(),
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            SharedInstances.webViewEventSender
        )
    }
}
