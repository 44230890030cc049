/*
 * Builds a VolumeChangeMonitor that joins the web view event sender from SharedInstances with the
 * VolumeChange resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.device.VolumeChange
import com.unity3d.services.core.device.VolumeChangeMonitor
import com.unity3d.services.core.webview.bridge.SharedInstances

internal class VolumeChangeMonitorProvider (
    private val registry: ServicesRegistry
) : () -> VolumeChangeMonitor {
    override fun invoke() : VolumeChangeMonitor {
        // The event sender comes from SharedInstances rather than the registry, so a registry
        // registration cannot replace it.
        return VolumeChangeMonitor(webViewEventSender = SharedInstances.getWebViewEventSender(),
                    volumeChangeObserver = registry.resolveService(ServiceKey("", VolumeChange::class)) as VolumeChange
                                
                )

        } 
}
