/*
 * Stateless singleton provider that returns whatever ServiceProvider.provideSDKMetricSender yields
 * and needs nothing from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.request.metrics.SDKMetricsSender

internal object SdkMetricsSenderProvider : () -> SDKMetricsSender {
    override fun invoke(): SDKMetricsSender {
        return ServiceProvider.provideSDKMetricSender()
        } 
}
