/*
 * Forwards a click as onProgress with the holder's adapter position, and does nothing while the
 * holder has no listener.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.view.View

class DayStatisticsClickListener(private val holder: DayStatisticsHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        if (holder.clickListener != null) {
            holder.clickListener!!.onProgress(holder.adapterPosition)
        }
    }
}
