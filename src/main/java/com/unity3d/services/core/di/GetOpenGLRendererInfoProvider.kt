/*
 * Builds the OpenGL renderer info use case through ServiceProvider. It passes in the session
 * repository, which is looked up from the registry at call time.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo

internal class GetOpenGLRendererInfoProvider(
    private val registry: ServicesRegistry
) : () -> GetOpenGLRendererInfo {
    override fun invoke(): GetOpenGLRendererInfo {
        return ServiceProvider.provideGetOpenGLRendererInfo(
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
