/*
 * Holds the main feed entries, tells FeedDecorator which spacing each position gets, and refreshes
 * the list with DiffUtil. FeedDiffCallback matches entries by layout and compares their contents
 * per entry kind. It passes the new entry to changed holders as a Bundle payload.
 */
package com.cytanex.mywaterapp.adapter

import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import com.cytanex.mywaterapp.adapter.base.BaseAdapter2
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry
import com.cytanex.mywaterapp.ui.other.FeedDecorator

class MainFeedAdapter(val lifecycleOwner: LifecycleOwner) :
	BaseAdapter2<MainFeedEntry>(), FeedDecorator.DecorationProvider {
	
	/**
	 * The order of checks sets the spacing. CurrentProgress gets none and Header gets a small top
	 * gap. The promo, weight, notifications and user-count cards get a large top gap, and every
	 * other entry gets only side spacing.
	 */
	override fun decorationTypeAt(position: Int): FeedDecorator.DecorationType {
		val model = getItem(position)
		return when {
			model is MainFeedEntry.CurrentProgress -> FeedDecorator.DecorationType.NONE
			model is MainFeedEntry.Header -> FeedDecorator.DecorationType.TOP_SMALL
			model is MainFeedEntry.PremiumPromo ||
				model == MainFeedEntry.Weight ||
				model == MainFeedEntry.Notifications ||
				model is MainFeedEntry.UsersCount -> FeedDecorator.DecorationType.TOP_BIG

			else -> FeedDecorator.DecorationType.ONLY_SIDES
		}
	}
	
	fun updateData(newData: List<MainFeedEntry>) {
		// With no current items there is nothing to diff against, so the list is set directly.
		if (itemCount == 0) {
			setItems(newData)
			return
		}

		// The diff is computed before the contents are replaced, so it compares the old entries
		// with the new ones.
		val diffCallback = FeedDiffCallback(getItems(), newData)
		val diffResult = DiffUtil.calculateDiff(diffCallback)

		getItems().clear()
		getItems().addAll(newData)

		diffResult.dispatchUpdatesTo(this)
	}
	
	private class FeedDiffCallback(
		private val oldList: List<MainFeedEntry>,
		private val newList: List<MainFeedEntry>
	) :
		DiffUtil.Callback() {
		
		// Passes the updated entry to the holder so it can update itself without a full rebind
		override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
			// Any failure while reading or bundling yields null, so RecyclerView falls back to a
			// full rebind of that holder.
			return try {
				val oldList = oldList[oldItemPosition]
				val newList = newList[newItemPosition]
				
				if (oldList is MainFeedEntry.CurrentProgress && newList is MainFeedEntry.CurrentProgress)
					bundleOf("key_updated_current_progress_object" to (newList))
				else if (oldList is MainFeedEntry.TodayDrinks && newList is MainFeedEntry.TodayDrinks)
					bundleOf("key_updated_item" to (newList))
				else if (oldList is MainFeedEntry.WeeklyStatistics && newList is MainFeedEntry.WeeklyStatistics)
					bundleOf("key_updated_values" to (newList))
				else if (oldList is MainFeedEntry.Header && newList is MainFeedEntry.Header)
					bundleOf("key_updated_header" to (newList))
				else null
				
			} catch (e: Throwable) {
				
				null
			}
		}
		
		override fun getNewListSize(): Int {
			return newList.size
		}
		
		override fun getOldListSize(): Int {
			return oldList.size
		}
		
		override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
			val oldItemEntry = oldList[oldItemPosition]
			val newItemEntry = newList[newItemPosition]
			
			// Two entries with the same layout id count as the same item. A card replaced by
			// another of the same layout is then treated as changed, not as removed and inserted.
			return oldItemEntry.layoutId == newItemEntry.layoutId
		}
		
		override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
			val oldItemEntry = oldList[oldItemPosition]
			val newItemEntry = newList[newItemPosition]
			if ((oldItemEntry is MainFeedEntry.CurrentProgress && newItemEntry is MainFeedEntry.CurrentProgress) ||
				(oldItemEntry is MainFeedEntry.TodayDrinks && newItemEntry is MainFeedEntry.TodayDrinks) ||
				(oldItemEntry is MainFeedEntry.UsersCount && newItemEntry is MainFeedEntry.UsersCount)
			)
				return oldItemEntry == newItemEntry
			
			if (oldItemEntry is MainFeedEntry.WeeklyStatistics && newItemEntry is MainFeedEntry.WeeklyStatistics)
			{
				// Chart points are compared pairwise by index with equalTo. Any difference, or a
				// changed axis maximum, limit line or weekday names, marks the card as changed.
				oldItemEntry.chartConfig.entries.forEachIndexed { i,it ->
					if (!it.equalTo(newItemEntry.chartConfig.entries[i])) return false
				}
				if (oldItemEntry.chartConfig.leftAxisMaximum != newItemEntry.chartConfig.leftAxisMaximum)
					return false
								
				if (oldItemEntry.chartConfig.limitLineValue != newItemEntry.chartConfig.limitLineValue || oldItemEntry.chartConfig.weekDaysNames != newItemEntry.chartConfig.weekDaysNames)
					return false
				
			}
			else
			if (oldItemEntry is MainFeedEntry.Header && newItemEntry is MainFeedEntry.Header)
			{
				if (oldItemEntry.textId != newItemEntry.textId) return false
						
				if (oldItemEntry.buttonConfig?.textId != newItemEntry.buttonConfig?.textId)
						return false
			}
			
			else
			if (oldItemEntry is MainFeedEntry.Advice && newItemEntry is MainFeedEntry.Advice && oldItemEntry.adviceId != newItemEntry.adviceId) return false

			
			// Any entry that passed the checks above, or whose kind is not checked, counts as
			// unchanged.
			return true
		}
	}
}
