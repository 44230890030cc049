package com.cytanex.mywaterapp.adapter.holder

import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.other.extensions.show

/**
 * Receives the x position of the progress end each time it moves.
 */
internal class StatisticsProgressCallback (private val holder: StatisticsViewHolder, private val goal: Int) : (Float) -> Unit {
    // Keeps the icon beside the progress end, moving it to the inner side once the progress is nearly full
    override operator fun invoke(aFloat: Float) {
        // At or below 90% the icon follows the end once it reaches the icon's left edge; above 90%
        // it moves left of the end.
        if (holder.progressView.percent <= 0.9f && aFloat >= holder.iconView.left) {
            // Gap is 15 dp in pixels, rounded by adding 0.5 before toInt.
            holder.iconView.setX(aFloat + (15 * MWApplication.Accessors.requireInstance()!!.resources.displayMetrics.density + 0.5f).toInt())
        } else if (holder.progressView.percent > 0.9f && aFloat >= holder.iconView.right) {
            holder.iconView.setX(aFloat - holder.iconView.width - (15 * MWApplication.Accessors.requireInstance()!!.resources.displayMetrics.density + 0.5f).toInt())
        }
        // The check appears past 90% of the bar width with a goal of at least 100; never hidden
        // here.
        if (aFloat > holder.progressView.width * 0.9f && goal >= 100) {
            holder.checkView.show()
        }
    }
}
