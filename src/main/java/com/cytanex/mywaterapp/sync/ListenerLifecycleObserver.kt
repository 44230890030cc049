/*
 * Removes a SyncListener from UploadSyncTask's shared listener list when the observed lifecycle is
 * destroyed, then unregisters itself from that lifecycle; every other event is ignored.
 */
package com.cytanex.mywaterapp.sync

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.cytanex.mywaterapp.ui.inAppSocial.SyncListener

class ListenerLifecycleObserver(
    private val lifecycle: Lifecycle,
    private val listener: SyncListener
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            Lifecycle.Event.ON_DESTROY -> {
                UploadSyncTask.getListeners().remove(listener)
                lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }
}
