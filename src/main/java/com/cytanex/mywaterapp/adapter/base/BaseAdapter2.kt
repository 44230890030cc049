/*
 * Serves as the shared RecyclerView adapter for rows whose model supplies its own layout id.
 * getItemViewType returns that id, onCreateViewHolder inflates it and picks the holder class, and
 * onBindViewHolder passes the model to BaseViewHolder.bindItem. The adapter owns the item list,
 * and each mutator sends the matching notify call. Context and the RecyclerView are captured in
 * onAttachedToRecyclerView, so holders can be created and removeItem called only after the adapter
 * is attached.
 */
package com.cytanex.mywaterapp.adapter.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.MainFeedAdapter
import com.cytanex.mywaterapp.adapter.holder.AchievementHeaderHolder
import com.cytanex.mywaterapp.adapter.holder.AchievementItemHolder
import com.cytanex.mywaterapp.adapter.holder.DrinkInfoHolder
import com.cytanex.mywaterapp.adapter.holder.HeaderHolder2
import com.cytanex.mywaterapp.adapter.holder.SingleWeightHolder
import com.cytanex.mywaterapp.adapter.holder.feed.AdviceHolder
import com.cytanex.mywaterapp.adapter.holder.feed.CurrentProgressHolder
import com.cytanex.mywaterapp.adapter.holder.feed.HeaderHolder
import com.cytanex.mywaterapp.adapter.holder.feed.NotificationsHolder
import com.cytanex.mywaterapp.adapter.holder.feed.PremiumPromoHolder
import com.cytanex.mywaterapp.adapter.holder.feed.TodayDrinksHolder
import com.cytanex.mywaterapp.adapter.holder.feed.UsersCountHolder
import com.cytanex.mywaterapp.adapter.holder.feed.WeeklyStatisticsHolder
import com.cytanex.mywaterapp.adapter.holder.feed.WeightHolder
import com.cytanex.mywaterapp.adapter.holder.rearranging.RearrangingDrinkHolder
import com.cytanex.mywaterapp.adapter.holder.rearranging.RearrangingHeaderHolder
import com.cytanex.mywaterapp.adapter.holder.rearranging.RearrangingReturnToDefaultsHolder

/**
 * M must supply layoutId, which is used both as the view type and as the layout to inflate, so
 * models with equal layoutId always get the same holder class.
 */
abstract class BaseAdapter2<M : LayoutProvider> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected lateinit var context: Context
    private lateinit var recyclerView: RecyclerView

    /**
     * Kept on the adapter so that each full bind pushes the current listener into the holder; when
     * it is null, rows have no click action.
     */
    private var itemClickListener: ((View, M, Int) -> Unit)? = null

    /**
     * getItems returns this same instance, so edits made through it skip the notify calls that the
     * mutators send.
     */
    private val items: MutableList<M> = mutableListOf()

    /**
     * With notify false the caller must notify the adapter itself; otherwise RecyclerView keeps
     * laying out against the old count.
     */
    fun setItems(list: List<M>, notify: Boolean = true) {
        items.clear()
        items.addAll(list)
        if (notify) {
            notifyDataSetChanged()
        }
    }

    fun removeItem(position: Int) {
        // -1 is RecyclerView.NO_POSITION, which a holder that is no longer bound reports; it is
        // ignored here rather than passed to removeAt, which would throw.
        if (position == -1) return
        // Cancels the coroutine scope of a holder that is on screen before its row goes. A row
        // with no attached holder has nothing to cancel.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        if (viewHolder is BaseViewHolder<*>) {
            viewHolder.cancelBinding()
        }
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutAnimation = null
        super.onAttachedToRecyclerView(recyclerView)
        // context is lateinit and read by onCreateViewHolder, so inflating before attachment would
        // throw.
        context = recyclerView.context
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<M>).apply {
            // Set on every full bind, so a recycled holder uses the listener that is current at
            // bind time.
            setClickListener(itemClickListener)
            clearPendingClickListener(null)
            bindItem(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the model's layoutId, so it can be inflated directly; e.g. a model with
        // layoutId R.layout.list_item_advice inflates that layout and becomes an AdviceHolder.
        val view = LayoutInflater.from(context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_drink_info -> DrinkInfoHolder(view)
            R.layout.list_item_premium_promo -> PremiumPromoHolder(view)
            R.layout.item_achievement -> AchievementItemHolder(view)
            R.layout.item_my_achievements_header -> AchievementHeaderHolder(view)
            R.layout.list_item_rearanging_header -> RearrangingHeaderHolder(view)
            R.layout.list_item_return_to_default -> RearrangingReturnToDefaultsHolder(view)
            R.layout.list_item_rearanging -> RearrangingDrinkHolder(view)
            R.layout.item_drink_info_header -> HeaderHolder2(view)
            R.layout.list_item_track_weight -> WeightHolder(view)
            R.layout.icon_card -> SingleWeightHolder(view)

            R.layout.list_item_users_count -> UsersCountHolder(view)
            R.layout.list_item_statistics -> WeeklyStatisticsHolder(view)
            R.layout.list_item_advice -> AdviceHolder(view)
            R.layout.list_item_header -> HeaderHolder(view)
            // Only MainFeedAdapter can build this row; in any other subclass the cast throws
            // ClassCastException.
            R.layout.list_item_current_progress -> CurrentProgressHolder(
                (this as MainFeedAdapter).lifecycleOwner,
                view
            )

            R.layout.list_item_notification -> NotificationsHolder(view)
            R.layout.list_item_today_drinks -> TodayDrinksHolder(view)
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as BaseViewHolder<*>
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val vh = holder as BaseViewHolder<M>
        // Empty payloads mean a full rebind, which the base implementation routes to the
        // two-argument onBindViewHolder. Otherwise only the first payload is read, and it must be
        // a Bundle.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(vh, position, payloads)
        } else {
            vh.bindPayload(payloads[0] as Bundle)
        }
    }

    fun insertItem(position: Int, item: M) {
        items.add(position, item)
        notifyItemInserted(position)
    }

    fun getItem(position: Int) = items[position]

    fun getItems() = items

    fun addItem(newItem: M) {
        // The size is read before add, so it is the index of the new item; e.g. with 3 items it is
        // 3.
        val position = items.size
        items.add(newItem)
        notifyItemInserted(position)

    }

    fun updateItem(position: Int, item: M) {
        items[position] = item
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].layoutId
    }

    /**
     * Applies to rows bound after the call; holders already on screen keep their old listener
     * until they are rebound.
     */
    fun setItemClickListener(listener: ((View, M, Int) -> Unit)?) {
        itemClickListener = listener
    }
}
