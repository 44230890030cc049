/*
 * Shows one drink row on the rearranging screen. The icon and title views are found once at
 * construction, and bind2 fills them by the icon name and name stored on the entry's water object.
 */
package com.cytanex.mywaterapp.adapter.holder.rearranging

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.RearrangingEntry
import com.cytanex.mywaterapp.other.extensions.setDrawableByName
import com.cytanex.mywaterapp.other.extensions.setTextByName

class RearrangingDrinkHolder(
    view: View
) : BaseViewHolder<RearrangingEntry.Drink>(view) {

    private val icon: ImageView = view.findViewById(R.id.icon)
    private val title: TextView = view.findViewById(R.id.title)

    override fun bind2() {
        icon.setDrawableByName(item.water.iconName)
        title.setTextByName(item.water.name)
    }

}
