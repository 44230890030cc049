/*
 * Checks a ThrottleGate with a 500 ms window against the main looper's clock. As asserted,
 * tryAcquire returns false when a tap passes and true when it is throttled. The first call passes,
 * a call up to 499 ms later is throttled, and at 500 ms the gate passes again.
 */
package com.cytanex.mywaterapp.other

import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ThrottleGateTest {
    @Test
    fun secondTapInsideTheWindowIsThrottledAndTheGateReopensAfterIt() {
        val gate = ThrottleGate(500)
        assertFalse(gate.tryAcquire())
        assertTrue(gate.tryAcquire())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499))
        assertTrue(gate.tryAcquire())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertFalse(gate.tryAcquire())
    }
}
