/*
 * Lists monthly drinking statistics through HeaderFooterAdapter, which receives the item layout.
 * Each item row is built as a StatisticsViewHolder over the view created for it.
 */
package com.cytanex.mywaterapp.adapter

import android.view.View
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.adapter.base.deprecated.HeaderFooterAdapter
import com.cytanex.mywaterapp.adapter.holder.StatisticsViewHolder
import com.cytanex.mywaterapp.data.entity.MonthDrunkStatistics

class MonthStatisticsAdapter :
	HeaderFooterAdapter<MonthDrunkStatistics, BaseViewHolder<in MonthDrunkStatistics>>(
		0,
		0,
		R.layout.fragment_month_statistics
	) {
	override fun createItemViewHolder(itemView: View): BaseViewHolder<MonthDrunkStatistics> {
		return StatisticsViewHolder(itemView)
	}

}
