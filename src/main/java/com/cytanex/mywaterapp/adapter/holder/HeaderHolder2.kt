/*
 * Row holder for DrinksInfoEntry.Header items, whose layout shows nothing taken from the item.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.view.View
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.DrinksInfoEntry

class HeaderHolder2(itemView: View) : BaseViewHolder<DrinksInfoEntry.Header>(itemView) {

    override fun bind2() {
        // Binding not needed.
    }
}
