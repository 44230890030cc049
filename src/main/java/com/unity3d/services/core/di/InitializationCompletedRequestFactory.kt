/*
 * Creates a GetInitializationCompletedRequest through ServiceProvider from the universal request
 * payload builder and the device info repository resolved in the registry.
 * TriggerInitializationCompletedRequestFactory looks up this same type as one of its inputs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class InitializationCompletedRequestFactory(private val registry: ServicesRegistry): () -> GetInitializationCompletedRequest {
    override fun invoke(): GetInitializationCompletedRequest {
        return ServiceProvider.provideGetInitializationCompletedRequest(
            getUniversalRequestForPayLoad = registry.resolveService<GetUniversalRequestForPayLoad>(key = ""),
            deviceInfoRepository = registry.resolveService<DeviceInfoRepository>(key = ""),
        )
    }
}
