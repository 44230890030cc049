/*
 * Shows one month's drinking statistics as a row with a name, the drunk amount text and an
 * animated progress bar. bind uses the item's converted percent to choose the text colours,
 * whether the bar is shown and which check icon to use, then starts the animation with a
 * StatisticsProgressCallback that holds this holder and the percent. bindViews undoes all of that,
 * so a reused row starts from zero progress, default colours and the plain check icon placed past
 * the container.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.data.entity.MonthDrunkStatistics
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.setIconRes
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.view.ProgressView

class StatisticsViewHolder(itemView: View) : BaseViewHolder<MonthDrunkStatistics>(itemView) {
    /**
     * These are colour ints: defaultTextColor is restored in bindViews, and highlightTextColor is
     * applied once the percent reaches 50.
     */
    private val defaultTextColor = -13324579
    private val highlightTextColor = -1

    internal val progressView: ProgressView by lazy { itemView.findViewById<ProgressView>(R.id.item_progress_view) }
    private val container: LinearLayout by lazy { itemView.findViewById<LinearLayout>(R.id.item_statistics_container) }
    private val nameView: TextView by lazy { itemView.findViewById<TextView>(R.id.item_statistics_name) }
    private val drunkView: TextView by lazy { itemView.findViewById<TextView>(R.id.item_statistics_drunk) }
    internal val checkView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.item_statistics_check) }
    internal val iconView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.item_statistics_icon) }

    init {
        itemView.setOnClickListener(StatisticsClickListener(this))
    }

    override fun bind(item: MonthDrunkStatistics) {
        val percent = item.percentConverted

        if (percent >= 50) {
            nameView.setTextColor(highlightTextColor)
            drunkView.setTextColor(highlightTextColor)
        }

        nameView.text = item.name
        drunkView.text = item.drunkStringConverted

        // A percent of 0 or less hides the bar and starts no animation, so no new callback is set
        // for that row.
        if (percent > 0) {
            progressView.show()
            progressView.setProgress(percent)

            // Reads the view's own percent after setProgress and compares it with 0.9, so the gray
            // icon is chosen before the animation runs.
            if (progressView.percent >= .9f) {
                iconView.setIconRes(R.drawable.ic_check_circle_gray)
            }

            progressView.setAnimationListener(StatisticsProgressCallback(this, percent))

            progressView.animateProgress()
        } else {
            progressView.hide()
        }
    }

    override fun bindViews() {
        progressView.setProgress(0)
        // Replaces the callback set in bind, which held this holder and the previous item's
        // percent.
        progressView.setAnimationListener { }
        checkView.hide()
        // Places the icon 15 dp to the right of the container's right edge, rounded to whole
        // pixels: at density 2, 15 * 2 + 0.5 = 30.5 truncates to 30 px.
        iconView.x = (container.right
                + (15 * MWApplication.requireInstance().resources.displayMetrics.density + 0.5f).toInt()).toFloat()
        iconView.setIconRes(R.drawable.ic_check_circle)
        nameView.setTextColor(defaultTextColor)
        drunkView.setTextColor(defaultTextColor)
    }
}
