/*
 * Provides a listener that ignores water level updates, used as WaterWaveAnimator's default.
 */
package com.cytanex.mywaterapp

internal val NoOpLevelListener: (Float) -> Unit = {}
