/*
 * Drives a RecyclerView over a mutable list of Water with one header before and one footer after
 * the drinks. View types are layout ids chosen from the position alone, the footer's tap is wired
 * to the reset listener when its holder is created, and resetOrder has WaterContainer rework the
 * same list before every row is redrawn.
 */
package com.cytanex.mywaterapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.WaterContainer
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.extensions.setDrawableByName
import com.cytanex.mywaterapp.other.extensions.setTextByName

/**
 * The drink grid of the legacy reorder screen: a header row, the drinks in list order (adapter
 * position = list index + 1) and a "return to defaults" footer whose tap goes to the reset listener.
 */
class WaterAdapter(val items: MutableList<Water>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A fun interface, so a lambda can be passed as the listener.
     */
    fun interface OnResetClickListener {
        fun onResetClick(position: Int)
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class DrinkViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Null until set, and footer taps then do nothing.
     */
    private var onResetClickListener: OnResetClickListener? = null

    fun setOnResetClickListener(listener: OnResetClickListener) {
        onResetClickListener = listener
    }

    /**
     * Puts every drink back at its default sort, as WaterContainer does, and redraws the grid.
     */
    @Suppress("DEPRECATION")
    fun resetOrder() {
        WaterContainer(items).resetOrder()
        notifyDataSetChanged()
    }

    /**
     * Two extra rows, for the header and the footer; an empty list still gives 2 rows.
     */
    override fun getItemCount(): Int = items.size + 2

    /**
     * With 3 drinks itemCount is 5: position 0 is the header, 4 is the footer and 1 to 3 are
     * drinks.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> R.layout.list_item_rearanging_header
        itemCount - 1 -> R.layout.list_item_return_to_default
        else -> R.layout.list_item_rearanging
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.list_item_rearanging_header -> HeaderViewHolder(view)
            R.layout.list_item_return_to_default -> FooterViewHolder(view).also { holder ->
                (view as TextView).setText(R.string.rearranging_screen_return_to_defaults)
                // The position is read when tapped, so the listener gets the footer's current
                // position, itemCount - 1.
                view.setOnClickListener { onResetClickListener?.onResetClick(holder.adapterPosition) }
            }
            else -> DrinkViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and footer are set up once in onCreateViewHolder, so binding skips them.
        if (holder !is DrinkViewHolder) return
        // Shifts past the header: position 1 reads items[0].
        val water = items[position - 1]
        holder.itemView.findViewById<ImageView>(R.id.icon).setDrawableByName(water.iconName)
        holder.itemView.findViewById<TextView>(R.id.title).setTextByName(water.name)
    }
}
