/*
 * Maps count to (count + 1) × 5000, so count 2 gives 15000.
 */
package com.caltalia.sdk.tasks.interrupted

internal class LinearInterrupted : TimeInterruptedInteractor {
    override fun calculate(count: Int): Long = (count + 1) * STEP

    companion object {
        private const val STEP = 5 * 1_000L
    }
}
