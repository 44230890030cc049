package com.cytanex.mywaterapp.ui.fragments.settings.drinks

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.adapter.EntriesAdapter
import com.cytanex.mywaterapp.adapter.entries.DrinksSettingsEntry
import java.util.Collections

/**
 * Drags a drink of the drinks settings up or down among the drinks; the fragment stores the
 * adapter's order when it goes.
 */
class DrinksTouchCallback(private val fragment: DrinksSettingsFragment) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val adapter = recyclerView.adapter as EntriesAdapter
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        if (adapter.getItem(to) !is DrinksSettingsEntry.Water) return false
        Collections.swap(adapter.getItems(), from, to)
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
}
