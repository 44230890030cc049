/*
 * Removes a listener from the navigation host's backstack when the observed lifecycle is
 * destroyed, then removes itself from that lifecycle.
 */
package com.cytanex.mywaterapp.other.navigation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import navigation.BackstackListener
import navigation.BaseNavigationController

class BackstackSizeObserver(
    private val lifecycle: Lifecycle,
    private val controller: BaseNavigationController,
    private val listener: BackstackListener
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                // The backstack is looked up through the controller at destruction time, so the
                // listener is removed from whatever backstack the host returns then.
                controller.host().backstack().removeListener(listener)
                lifecycle.removeObserver(this)
            }

            else -> {}
        }
    }
}
