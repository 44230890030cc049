package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.other.EventBus

/**
 * When invoked, dispatches the sync error flag as EventBus.syncErrorEvent.
 */
internal class SyncStatusCallback(private val value: Boolean) : () -> Unit {
    override fun invoke() {
        EventBus.dispatch(
            EventBus.syncErrorEvent, value
        )
    }
}
