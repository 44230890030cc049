/*
 * Lists drink records. Each row is built by DrinkingViewHolder, and all rows share one time
 * formatter.
 */
package com.cytanex.mywaterapp.adapter

import android.view.View
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.adapter.base.deprecated.HeaderFooterAdapter
import com.cytanex.mywaterapp.adapter.holder.DrinkingViewHolder
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import java.text.SimpleDateFormat
import java.util.Locale

class DrinkingAdapter :
	HeaderFooterAdapter<Drinking, BaseViewHolder<in Drinking>>(0, 0, R.layout.item_drinking) {

	/**
	 * The pattern is fixed when the adapter is built: in 24-hour mode 14:05 shows as "14:05",
	 * otherwise as "02:05 PM", in the default locale.
	 */
	private val timeFormat = SimpleDateFormat(
		if (MWApplication.is24HourFormat()) "HH:mm" else "hh:mm a",
		Locale.getDefault()
	)

	override fun createItemViewHolder(itemView: View): BaseViewHolder<Drinking> =
		DrinkingViewHolder(itemView,timeFormat)
}
