/*
 * Ties a sync listener's registration to a lifecycle. On ON_DESTROY it removes the listener from
 * SyncManager.listeners and then unregisters itself from the lifecycle, so neither outlives the
 * owner; every other event is ignored.
 */
package com.cytanex.mywaterapp.sync

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import listeners.GetServerUpdatesListener
import listeners.SyncListener

class GetUpdatesSyncHelperObserver
constructor(
    val lifecycle: Lifecycle,
    listener: GetServerUpdatesListener,
) : LifecycleEventObserver {

    val listener: SyncListener = listener

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                SyncManager.listeners.remove(listener)
                lifecycle.removeObserver(this)
            }

            else -> {}
        }
    }
}
