package com.cytanex.mywaterapp.adapter.holder.drinks_settings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.DrinksSettingsEntry
import com.cytanex.mywaterapp.other.extensions.setTextByName

/**
 * A row of the drinks settings: a header's text, or a drink with its icon, name (a string
 * resource name) and hydration in percent. A tap goes to the adapter's listener.
 */
class DrinksSettingsHolder(view: View) : BaseViewHolder<DrinksSettingsEntry>(view) {

    init {
        setupClickListener(view)
    }

    override fun bind2() {
        when (val entry = item) {
            is DrinksSettingsEntry.Header -> (itemView as TextView).text = entry.text
            is DrinksSettingsEntry.Water -> {
                itemView.findViewById<ImageView>(R.id.icon).setImageResource(entry.iconId)
                itemView.findViewById<TextView>(R.id.title).setTextByName(entry.title)
                itemView.findViewById<TextView>(R.id.hydration).text = "${(entry.hydration * 100).toInt()}%"
            }
            else -> Unit
        }
    }
}
