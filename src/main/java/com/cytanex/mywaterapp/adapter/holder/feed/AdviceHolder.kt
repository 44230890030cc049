/*
 * Shows an advice card's icon and text. Clicks are wired to the card's button rather than the
 * whole row, and the binding is created by the viewBinding delegate over itemView.
 */
package com.cytanex.mywaterapp.adapter.holder.feed

import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry
import com.cytanex.mywaterapp.databinding.ButtonCardBinding

class AdviceHolder(itemView: View) : BaseViewHolder<MainFeedEntry.Advice>(itemView) {
    val vb by viewBinding { ButtonCardBinding.bind(it.itemView) }

    init {
        setupClickListener(vb.button)
    }

    override fun bind2() {
        vb.icon.setImageDrawable(item.icon)
        vb.text.text = item.text
    }
}
