/*
 * Assembles TriggerInitializationCompletedRequest through ServiceProvider from three registry
 * lookups: the completed-request builder, a request policy and the gateway client.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.gatewayclient.GatewayClient

internal class TriggerInitializationCompletedRequestFactory(private val registry: ServicesRegistry): () -> TriggerInitializationCompletedRequest {
    override fun invoke(): TriggerInitializationCompletedRequest {
        // The request policy is the only lookup in these factories made under a named key,
        // init_req, so the policy registered under that key is the one passed on.
        return ServiceProvider.provideTriggerInitializationCompletedRequest(
            getInitializationCompletedRequest = registry.resolveService<GetInitializationCompletedRequest>(key = ""),
            requestPolicy = registry.resolveService<GetRequestPolicy>(key = "init_req"),
            gatewayClient = registry.resolveService<GatewayClient>(key = "")
        )
    }
}
