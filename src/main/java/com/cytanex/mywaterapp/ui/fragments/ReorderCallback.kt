/*
 * Lets the user drag drink rows to reorder them in a RecyclerView owned by DrinkOrderFragment.
 * Each move swaps entries in both the fragment's waterContainer list and the adapter's items. It
 * then renumbers every sort field, saves the list through a Realm transaction and flags the order
 * as changed.
 */
package com.cytanex.mywaterapp.ui.fragments

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.adapter.holder.rearranging.RearrangingDrinkHolder
import java.util.Collections

class ReorderCallback(private val listFragment: DrinkOrderFragment) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Only RearrangingDrinkHolder rows can be dragged, in any of four directions; other
        // holders get no flags and stay put.
        return if (viewHolder is RearrangingDrinkHolder) {
            makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END)
        } else {
            makeMovementFlags(0, 0)
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {

    }

    override fun onMove(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Refusing targets that are not drink holders keeps a dragged row from moving past the
        // leading item.
        if (target !is RearrangingDrinkHolder) {
            return false
        }

        val currentPosition = current.adapterPosition
        val targetPosition = target.adapterPosition

        // The adapter has one leading item, so list indices are adapter positions minus one
        if (currentPosition < targetPosition) {
            // Moves the item down one step at a time. From adapter position 2 to 4, the list swaps
            // indices 1 and 2, then 2 and 3, while the adapter swaps 3 and 2, then 4 and 3, so the
            // item lands at list index 3 and adapter position 4.
            for (position in currentPosition until targetPosition) {
                Collections.swap(listFragment.waterContainer.list, position - 1,
                    position)
                Collections.swap(listFragment.drinksAdapter.getItems(), position + 1, position)
            }
        } else if (targetPosition + 1 <= currentPosition) {
            // Mirror case for moving up: from 4 to 2, the list swaps 3 and 2, then 2 and 1, and
            // the adapter swaps 3 and 4, then 2 and 3. Equal positions run neither loop.
            for (position in currentPosition downTo targetPosition + 1) {
                Collections.swap(listFragment.waterContainer.list, position - 1,
                    position - 2)
                Collections.swap(listFragment.drinksAdapter.getItems(), position - 1, position)
            }
        }

        // Rewrites sort to match the new list order, 0 through size minus 1; an empty list skips
        // the loop.
        val lastIndex = listFragment.waterContainer.list.size - 1
        for (index in 0..lastIndex) {
            listFragment.waterContainer.list[index].sort = index
        }

        // Persists on every move step during a drag, not only when the drag ends.
        listFragment.realm.executeTransaction(
            SaveListTransaction(listFragment))
        listFragment.drinksAdapter.notifyItemMoved(currentPosition, targetPosition)
        listFragment.orderChanged = true

        return true
    }
}
