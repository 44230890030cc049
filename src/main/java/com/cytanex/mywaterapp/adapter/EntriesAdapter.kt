/*
 * Adapts the drinks settings entries to a RecyclerView through BaseAdapter2, adding plainly named
 * setters for the listener and the list and a holder factory that builds every row the same way.
 */
package com.cytanex.mywaterapp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.adapter.base.BaseAdapter2
import com.cytanex.mywaterapp.adapter.entries.DrinksSettingsEntry
import com.cytanex.mywaterapp.adapter.holder.drinks_settings.DrinksSettingsHolder
import com.cytanex.mywaterapp.ui.fragments.settings.drinks.DrinksItemListener

/**
 * Rows of the drinks settings list; every row kind is drawn by DrinksSettingsHolder.
 */
class EntriesAdapter : BaseAdapter2<DrinksSettingsEntry>() {

    /**
     * Only forwards to setItemClickListener.
     */
    fun setListener(listener: DrinksItemListener) = setItemClickListener(listener)

    fun submitList(list: List<DrinksSettingsEntry>) = setItems(list)

    /**
     * viewType is inflated as a layout resource, so it must be a layout id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        DrinksSettingsHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
}
