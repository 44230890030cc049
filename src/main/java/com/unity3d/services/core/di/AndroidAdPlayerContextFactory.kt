/*
 * Builds a GetAndroidAdPlayerContext on each call from the device info and session repositories
 * that it looks up in the registry passed at construction.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidAdPlayerContext

internal class AndroidAdPlayerContextFactory(private val registry: ServicesRegistry): () -> GetAndroidAdPlayerContext {
    override fun invoke(): GetAndroidAdPlayerContext {
        return GetAndroidAdPlayerContext(
            deviceInfoRepository = registry.resolveService<DeviceInfoRepository>(key = ""),
            sessionRepository = registry.resolveService<SessionRepository>(key = ""),
        )
    }
}
