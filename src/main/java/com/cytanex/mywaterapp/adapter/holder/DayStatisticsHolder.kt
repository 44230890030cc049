/*
 * Fills one day's statistics row with a date label, the converted volume drunk and a progress bar
 * animated to the day's percent, plus a badge and a marker icon that follow it. bindViews resets
 * the progress, listener, badge, marker position, marker icon and text colors. bind then applies
 * this item's values on top of that reset state. Clicks on the row go to a
 * DayStatisticsClickListener built with this holder.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.setIconRes
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.view.ProgressView

/**
 * Every row's colors are set in bind and restored in bindViews, which runs before each bind,
 * because recycled holders keep the previous item's state.
 */
@SuppressLint("SetTextI18n")
class DayStatisticsHolder(
    itemView: View,
    private val isRelativeDates: Boolean
) : BaseViewHolder<DayDrunkStatistics>(itemView) {

    private val lightTextColor = Color.WHITE
    private val darkTextColor = -0xcb5123

    internal val progressView = itemView.findViewById<ProgressView>(R.id.statistics_progress)
    private val container = itemView.findViewById<LinearLayout>(R.id.statistics_container)
    private val dateView = itemView.findViewById<TextView>(R.id.statistics_date)
    private val volumeView = itemView.findViewById<TextView>(R.id.statistics_volume_drunk)
    internal val badgeView = itemView.findViewById<ImageView>(R.id.statistics_badge)
    internal val markerView = itemView.findViewById<ImageView>(R.id.statistics_marker)

    init {
        itemView.setOnClickListener(DayStatisticsClickListener(this))
    }

    override fun bind(item: DayDrunkStatistics) {
        val percent = item.getPercentForBackground()
        // Percent 50 or lower switches both texts to the dark color, while 51 or more keeps the
        // light color left by bindViews.
        if (percent <= 50) {
            dateView.setTextColor(darkTextColor)
            volumeView.setTextColor(darkTextColor)
        }

        // Only when isRelativeDates is false, adapter position 0 shows the today string and
        // position 1 the yesterday string; every other position, and every row when the flag is
        // true, shows the item's own date string.
        val date = if (!isRelativeDates) {
            when (adapterPosition) {
                0 -> itemView.context.getString(R.string.today)
                1 -> itemView.context.getString(R.string.yesterday)
                else -> item.getDateString()
            }
        } else item.getDateString()

        dateView.text = date
        volumeView.text = item.getDrunkStringConverted()

        val progress = progressView
        // A percent of 0 or below hides the progress view, so no animation or marker change
        // happens for that row.
        if (percent > 0) {
            progress.show()
            progress.setProgress(percent)
            // The check reads the view's percent after setProgress and compares it with 0.9f;
            // below that, the marker keeps the black icon set in bindViews.
            if (progress.percent >= 0.9f) {
                markerView.setIconRes(R.drawable.ic_drop_colored_28dp)
            }
            // The listener gets this holder and the percent and is set before animateProgress
            // starts.
            progress.setAnimationListener(ProgressAnimationListener(this, percent))
            progress.animateProgress()
        } else {
            progress.hide()
        }
    }

    override fun bindViews() {
        progressView.setProgress(0)
        // An empty listener replaces the one attached for the previously bound item.
        progressView.setAnimationListener {}
        badgeView.hide()
        // The marker sits 15dp to the right of the container's right edge, rounded to pixels; at
        // density 2.0, 15 * 2.0 + 0.5 = 30.5 truncates to 30 px.
        markerView.x = container.right.toFloat() + (15 * MWApplication.requireInstance().resources.displayMetrics.density + 0.5f).toInt().toFloat()
        markerView.setIconRes(R.drawable.ic_drop_black_20dp)
        dateView.setTextColor(lightTextColor)
        volumeView.setTextColor(lightTextColor)
    }
}
