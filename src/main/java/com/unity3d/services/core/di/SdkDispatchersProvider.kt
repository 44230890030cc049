/*
 * Singleton provider that takes no registry and delegates to ServiceProvider.provideSDKDispatchers
 * on every invocation.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

internal object SdkDispatchersProvider : () -> ISDKDispatchers {
    override fun invoke(): ISDKDispatchers {
        return ServiceProvider.provideSDKDispatchers()
        } 
}
