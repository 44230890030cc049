/*
 * Constructs a UniversalRequestEventSender directly, not through ServiceProvider, with the gateway
 * client and the HandleGatewayEventResponse looked up in the registry, and every invoke repeats
 * both lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.gatewayclient.GatewayClient

class UniversalRequestEventSenderFactory(private val registry: ServicesRegistry): () -> UniversalRequestEventSender {
    override fun invoke(): UniversalRequestEventSender {
        return UniversalRequestEventSender(
            gatewayClient = registry.resolveService<GatewayClient>(key = ""),
            handleGatewayEventResponse = registry.resolveService<HandleGatewayEventResponse>(key = ""),
        )
    }
}
