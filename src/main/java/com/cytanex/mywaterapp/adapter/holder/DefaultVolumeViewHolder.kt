/*
 * Shows one DefaultVolume row: bind stores the item, picks a display name, writes the volume with
 * two decimals and shows the measure string given to the constructor. A tap on the row passes the
 * stored item and the current adapterPosition to the VolumeListener. The text views are looked up
 * lazily on first use, and bindViews leaves all work to bind.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.view.View
import android.widget.TextView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.callback.VolumeListener
import com.cytanex.mywaterapp.data.entity.realm.DefaultVolume
import com.cytanex.mywaterapp.other.DisplayUtils

class DefaultVolumeViewHolder(
    itemView: View,
    private val measure: String,
    private val listener: VolumeListener
) : BaseViewHolder<DefaultVolume>(itemView) {

    /**
     * Set only by bind, so bind must run before any tap; reading an unset lateinit property
     * throws.
     */
    private lateinit var defaultVolume: DefaultVolume

    private val nameView: TextView by lazy {
        itemView.findViewById<TextView>(R.id.T6)
    }
    private val volumeView: TextView by lazy {
        itemView.findViewById<TextView>(R.id.T7)
    }
    private val unitView: TextView by lazy {
        itemView.findViewById<TextView>(R.id.T9)
    }

    init {
        itemView.setOnClickListener(::handleClick)
    }

    /**
     * Reports the item from the latest bind, so a recycled holder reports the row it currently
     * shows.
     */
    private fun handleClick(view: View) {
        listener.onVolumeSelected(defaultVolume, adapterPosition)
    }

    override fun bindViews() {
        // Do nothing here
    }

    override fun bind(item: DefaultVolume) {
        defaultVolume = item
        var name = defaultVolume.user_name
        // A user-set name wins; when it is null or empty the default_name lookup is tried, and any
        // exception there, including a null default_name failing the !!, leaves the name as an
        // empty string.
        if (name.isNullOrEmpty()) {
            name = ""
            try {
                name = getStringByName(defaultVolume.default_name!!)//Здесь хранится ресурсный ключ когда пользователь не задал своего
            } catch (e: Exception) {
            }
        }

        nameView.text = name
        volumeView.text = DisplayUtils.formatDecimal(defaultVolume.volume, 2)
        unitView.text = measure
    }
}
