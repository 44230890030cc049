/*
 * Stateless runnable that posts false on the event bus's sync-enabled event; the private
 * constructor keeps instance as the only object.
 */
package com.cytanex.mywaterapp.service.sync;

import com.cytanex.mywaterapp.other.EventBus;

public final class DisableSyncRunnable implements Runnable {

    @Override
    public final void run() {
        EventBus bus = EventBus.INSTANCE;
        bus.post(bus.getSyncEnabledEvent(), false);
    }

    public static final DisableSyncRunnable instance = new DisableSyncRunnable();

    private DisableSyncRunnable()
    {

    }
}
