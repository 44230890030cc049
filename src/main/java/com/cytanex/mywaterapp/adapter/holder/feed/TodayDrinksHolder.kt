/*
 * Shows today's drinks as a table of DrinkView cells, four per row, and hides rows after the first
 * until the card is expanded. bind2 rebuilds the table only when the drink list changes.
 * bindPayload either toggles expansion in place or rebinds an updated item. The expanded state
 * survives rebinds and drives the chevron rotation.
 */
package com.cytanex.mywaterapp.adapter.holder.feed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.Space
import android.widget.TableLayout
import android.widget.TableRow
import androidx.appcompat.widget.AppCompatImageView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry.TodayDrinks
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry.TodayDrinks.Drink
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.fadeIn
import com.cytanex.mywaterapp.other.extensions.fadeOut
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setVisibilityAnimated
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.view.DrinkView

class TodayDrinksHolder(itemView: View) : BaseViewHolder<TodayDrinks>(itemView) {

    private val table: TableLayout = itemView.findViewById(R.id.drinksTable)
    private val chevron: AppCompatImageView = itemView.findViewById(R.id.chevron)
    private val emptyView: View = itemView.findViewById(R.id.emptyDrinksState)

    private var expanded = false
    private var collapsible = false
    private var drinks: List<Drink> = emptyList()
    private var animator: ViewPropertyAnimator? = null

    init {
        with(itemView) {
            // Card clicks go to the adapter's click listener with the current item and position,
            // or are dropped if none is set.
            setThrottledClickListener { getClickListener()?.invoke(it, item, adapterPosition) }
        }
    }

    override fun bind2() {
        // The empty sentinel clears the table and resets drinks, so the next non-empty list is
        // never mistaken for the one already shown.
        if (item == TodayDrinks.empty) {
            emptyView.fadeIn(duration = 90)
            table.removeAllViews()
            drinks = emptyList()
            return
        }

        if (item.drinks == drinks) return

        // More than four drinks means more than one row; for example, five drinks give rows of
        // four and one.
        collapsible = item.drinks.size > 4
        itemView.isClickable = collapsible

        drinks = item.drinks

        if (!collapsible) expanded = false

        table.removeAllViews()

        val drinksViews = item.drinks.map { DrinkView(itemView.context).apply { setDrink(it) } }

        // For six drinks the second row holds two drinks plus two Space fillers, so every row
        // keeps four cells.
        val rows = drinksViews.chunked(4).mapIndexed { index, rowList ->
            val spacesCount = 4 - rowList.size
            val row = TableRow(itemView.context)
            // Zero width with weight 1 splits each row evenly among its four cells.
            val layoutParams = TableRow.LayoutParams(0, dpToPx(124), 1f)
            // Fails fast if the row list changes while its views are added
            val rowSize = rowList.size
            for (viewIndex in rowList.indices) {
                if (rowList.size != rowSize) throw ConcurrentModificationException()
                row.addView(rowList[viewIndex], layoutParams)
            }
            repeat(spacesCount) { row.addView(Space(itemView.context), layoutParams) }
            // Only the first row is always visible; later rows follow the current expanded state.
            if (index > 0) row.setVisibilityAnimated(expanded)
            row
        }
        val rowsCount = rows.size
        for (rowIndex in rows.indices) {
            if (rows.size != rowsCount) throw ConcurrentModificationException()
            table.addView(
                rows[rowIndex],
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }

        chevron.setVisibilityAnimated(collapsible)
        if (collapsible) animateChevron(expanded)

        emptyView.fadeOut(duration = 90)
    }

    override fun bindPayload(payload: Bundle) {
        // Ignored for four or fewer drinks; expanding shows every row, and collapsing hides all
        // rows but the first.
        if (payload.containsKey("key_toggle_expand") && collapsible) {
            expanded = !expanded
            animateChevron(expanded)
            if (expanded) for (index in 0 until table.childCount) {
                table.getChildAt(index).show()
            } else for (index in 0 until table.childCount) {
                if (index > 0) table.getChildAt(index).hide()
            }
        }
        payload.getParcelable<TodayDrinks>("key_updated_item")?.let { bindItem(it) }
    }

    private fun animateChevron(expand: Boolean) {
        // Cancelling the running animation keeps rapid toggles from fighting; rotation targets an
        // absolute angle, so repeated calls end at the same place.
        animator?.cancel()
        animator = null
        animator = chevron.animate().apply {
            rotation(if (expand) 180f else 0f)
            duration = 120
            start()
        }
    }
}
