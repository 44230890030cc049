/*
 * Moves DayStatisticsHolder's marker along its animating progress bar, given the current edge
 * position in pixels and the row's whole percent, and reveals the badge near the end of a full
 * bar.
 */
package com.cytanex.mywaterapp.adapter.holder

import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.other.extensions.show

internal class ProgressAnimationListener(private val owner: DayStatisticsHolder, private val fullPercent: Int) : ((Float) -> Unit) {
    override fun invoke(value: Float) {
        with(owner) {
            // keeps the marker 15dp away from the moving progress edge
            if (progressView.percent <= 0.9f && value >= markerView.left) {
                markerView.x = value + (15 * MWApplication.requireInstance().resources.displayMetrics.density + 0.5f).toInt()
            } else if (progressView.percent > 0.9f && value >= markerView.right) {
                // Past the 0.9 threshold the marker sits just behind the edge instead of ahead of
                // it.
                markerView.x = value - markerView.width - (15 * MWApplication.requireInstance().resources.displayMetrics.density + 0.5f).toInt()
            }
            if (value > progressView.width * 0.9f && fullPercent >= 100) {
                badgeView.show()
            }
        }
    }
}
