/*
 * Shows a list of per-day drinking statistics using the item_day_statistics row layout, and passes
 * the compact flag given at construction to every row holder it creates.
 */
package com.cytanex.mywaterapp.adapter

import android.view.View
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.adapter.base.deprecated.HeaderFooterAdapter
import com.cytanex.mywaterapp.adapter.holder.DayStatisticsHolder
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics

class DayDrunkStatisticsDelegate(
    private val compact: Boolean = false,
) : HeaderFooterAdapter<DayDrunkStatistics, BaseViewHolder<DayDrunkStatistics>>(
    itemViewType = R.layout.item_day_statistics
) {

    override fun createItemViewHolder(itemView: View): BaseViewHolder<DayDrunkStatistics> =
        DayStatisticsHolder(itemView, compact)
}
