package com.cytanex.mywaterapp.other;

import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

/**
 * One-way gate to avoid too frequent events (clicks, taps).
 *
 * @property delayMillis Delay of the gate opened to handle messages.
 */
public final class ThrottleGate {

    private final long delayMillis;
    @NotNull
    private final Handler handler;

    /**
     * Tries to acquire the gate:
     * - If the gate is closed, returns true;
     * - If the gate is open, sends 'close' message with the set delay,
     * and returns false.
     *
     * @return true if the gate is closed, false if was opened and closes now.
     */
    public final synchronized boolean tryAcquire() {
        boolean acquired;

        synchronized (this) {
            acquired = this.handler.hasMessages(0);
        }

        if (acquired) {
            return true;
        } else {
            synchronized (this) {
                long delay = this.delayMillis;
                // The queued message only marks the throttle window by being present.
                this.handler.sendEmptyMessageDelayed(0, delay);
            }

            return false;
        }
    }

    public ThrottleGate(long delayMillis) {
        this.delayMillis = delayMillis;
        // Bound to the main looper, so the window runs on main-thread time.
        this.handler = new Handler(Looper.getMainLooper());
    }
}
