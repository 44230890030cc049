/*
 * Builds the network client through ServiceProvider from the stored context and dispatchers,
 * returning it as Any, and leaves the f0_2 scope unused.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.services.core.domain.ISDKDispatchers
import rf.f0_2

class NetworkClientBuilder(private val context: Context, private val dispatchers: ISDKDispatchers) : suspend f0_2.() -> Any {
    override suspend fun invoke(scope: f0_2): Any {
        return ServiceProvider.buildNetworkClient(context, dispatchers)
    }
}
