package com.cytanex.mywaterapp.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.adapter.entries.DrinkParametersEntry

/**
 * A row of choices on the drink parameters screen, one of them checked (drawn at full alpha). A tap
 * checks the row and goes to the click listener with its position.
 */
abstract class DrinkParametersAdapter<T : DrinkParametersEntry> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<T> = emptyList()
        private set

    private var onItemClick: ((Int, T) -> Unit)? = null

    fun setOnItemClick(listener: (Int, T) -> Unit) {
        onItemClick = listener
    }

    /**
     * Replaces the items, announcing the changes the callbacks find (by equality when none given).
     */
    fun submit(
        list: List<T>,
        same: (T, T) -> Boolean = { a, b -> a == b },
        contents: (T, T) -> Boolean = { a, b -> a == b },
        payload: (T, T) -> Any? = { _, _ -> null }
    ) {
        val old = items
        items = list
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = list.size
            override fun areItemsTheSame(o: Int, n: Int) = same(old[o], list[n])
            override fun areContentsTheSame(o: Int, n: Int) = contents(old[o], list[n])
            override fun getChangePayload(o: Int, n: Int) = payload(old[o], list[n])
        }).dispatchUpdatesTo(this)
    }

    /**
     * Checks the item at this position and unchecks the others.
     */
    fun select(position: Int) {
        items.forEachIndexed { i, item -> item.isChecked = i == position }
        notifyDataSetChanged()
    }

    protected abstract fun bind(view: TextView, item: T)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        bind(holder.itemView as TextView, item)
        holder.itemView.alpha = if (item.isChecked) 1f else .5f
        holder.itemView.setOnClickListener {
            select(holder.bindingAdapterPosition)
            onItemClick?.invoke(holder.bindingAdapterPosition, item)
        }
    }
}

/**
 * The icons a drink can take, tinted with its colour.
 */
class IconsAdapter : DrinkParametersAdapter<DrinkParametersEntry.IconEntry>() {
    override fun bind(view: TextView, item: DrinkParametersEntry.IconEntry) {
        view.setCompoundDrawablesWithIntrinsicBounds(item.iconId, 0, 0, 0)
        TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(Color.parseColor(item.colors.bottomHex)))
    }
}

/**
 * The colours a drink can take.
 */
class ColorsAdapter : DrinkParametersAdapter<DrinkParametersEntry.ColorEntry>() {
    override fun bind(view: TextView, item: DrinkParametersEntry.ColorEntry) {
        view.setBackgroundColor(Color.parseColor(item.color.first.bottomHex))
    }
}
