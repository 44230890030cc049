/*
 * Called with a horizontal position along the progress view, it moves the holder's badge to stay
 * beside that position. It shows the status icon near completion.
 */
package com.cytanex.mywaterapp.adapter.holder

import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.other.extensions.show

internal class FriendStatisticProgressCallback (private val holder: FriendStatisticHolder, private val goal: Int) : (Float) -> Unit {
    // Keeps the badge beside the progress end, moving it to the inner side once the progress is nearly full
    override operator fun invoke(aFloat: Float) {
        if (holder.progressView.percent <= 0.9f && aFloat >= holder.badge.getLeft()) {
            // 15 dp becomes pixels through density and is rounded by adding 0.5 before truncating;
            // at density 2 the gap is 30 px.
            holder.badge.setX(aFloat + (15 * MWApplication.Accessors.requireInstance()!!.getResources().getDisplayMetrics().density + 0.5f).toInt())
        } else if (holder.progressView.percent > 0.9f && aFloat >= holder.badge.getRight()) {
            holder.badge.setX(aFloat - holder.badge.getWidth() - (15 * MWApplication.Accessors.requireInstance()!!.getResources().getDisplayMetrics().density + 0.5f).toInt())
        }
        // The icon appears only past 90% of the view width when goal is at least 100, and it is
        // never hidden here.
        if (aFloat > holder.progressView.getWidth() * 0.9f && goal >= 100) {
            holder.statusIcon.show()
        }
    }
}
