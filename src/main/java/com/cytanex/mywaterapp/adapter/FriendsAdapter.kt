/*
 * Shows friend statistics in two kinds of row. Entries flagged isHeader get a
 * FriendsStatisticHolder with a shared day-and-month formatter, and all others get a
 * FriendStatisticHolder. getItemViewType returns a layout id as the view type, and
 * onCreateViewHolder maps that id back to a holder.
 */
package com.cytanex.mywaterapp.adapter

import android.view.View
import android.view.ViewGroup
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.adapter.base.deprecated.HeaderFooterAdapter
import com.cytanex.mywaterapp.adapter.holder.FriendStatisticHolder
import com.cytanex.mywaterapp.adapter.holder.FriendsStatisticHolder
import com.cytanex.mywaterapp.data.entity.FriendsStatistic
import java.text.SimpleDateFormat
import java.util.Locale

class FriendsAdapter : HeaderFooterAdapter<FriendsStatistic, BaseViewHolder<in FriendsStatistic>>(
	0, 0,R.layout.fragment_friends)
{

	/**
	 * Formats dates such as "05 March", with the month name in the default locale.
	 */
	private val dateFormat = SimpleDateFormat("dd MMMM", Locale.getDefault())
	
	private val headerViewType2 = R.layout.item_friend_statistic
	private val itemViewType2 = R.layout.fragment_friends
	
	override fun getItemViewType(position: Int):Int
	{
		if (getItems()[position].isHeader) return headerViewType2
		
		return itemViewType2
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):BaseViewHolder<in FriendsStatistic>
	{
		return when (viewType)
		{
			headerViewType2 -> FriendsStatisticHolder(inflateView(headerViewType2, parent),dateFormat)
			itemViewType2 -> FriendStatisticHolder(inflateView(itemViewType2, parent))
			else -> throw IllegalArgumentException("unknown friend statistics viewtype")
		}
	}

	override fun onBindViewHolder(holder: BaseViewHolder<in FriendsStatistic>, position: Int)
	{
		// An empty list binds nothing, so getItem below is only reached when items exist.
		if (getItems().isEmpty()) return

		holder.bindViews()
		
		// Throws if no item exists at this position.
		val item = getItem(position)!!
		
		holder.bind(item)
		// The listener is set again on every bind because holders are reused for other positions.
		holder.clickListener = getClickListener()
				
	}

	override fun createFooterViewHolder(itemView: View):BaseViewHolder<in FriendsStatistic>
	{
		
		return FriendsStatisticHolder(itemView,dateFormat)
	}
	
	override fun createItemViewHolder(itemView: View):BaseViewHolder<in FriendsStatistic>
	{
		return FriendStatisticHolder(itemView)
	}
}
