/*
 * Runnable that posts its fixed enabled flag on the event bus's sync-enabled event, so one class
 * covers either value chosen at construction.
 */
package com.cytanex.mywaterapp.service.sync;

import com.cytanex.mywaterapp.other.EventBus;

public final class SetSyncRunnable implements Runnable {

    public final boolean enabled;

    @Override
    public final void run() {
        EventBus bus = EventBus.INSTANCE;
        bus.post(bus.getSyncEnabledEvent(), this.enabled);
    }

    public SetSyncRunnable(boolean enabled) {
        this.enabled = enabled;
    }
}
