package com.cytanex.mywaterapp.service.sync;

import com.cytanex.mywaterapp.other.EventBus;

public final class EnableSyncRunnable implements Runnable {

    @Override
    public final void run() {
        EventBus bus = EventBus.INSTANCE;
        // Posts true on the getSyncEnabledEvent event; DisableSyncRunnable posts false on the same event.
        bus.post(bus.getSyncEnabledEvent(), true);
    }

    public static final EnableSyncRunnable instance = new EnableSyncRunnable();

    private EnableSyncRunnable()
    {

    }
}
