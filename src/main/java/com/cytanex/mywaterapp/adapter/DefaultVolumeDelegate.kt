/*
 * Lists the saved default volumes, binding each row with the unit label for the current
 * preference, and ends the list with a footer row that uses the empty-volume layout; item and
 * footer holders both report to one shared listener.
 */
package com.cytanex.mywaterapp.adapter

import android.view.View
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.adapter.base.deprecated.HeaderFooterAdapter
import com.cytanex.mywaterapp.adapter.holder.DefaultVolumeViewHolder
import com.cytanex.mywaterapp.adapter.holder.EmptyHolder
import com.cytanex.mywaterapp.callback.VolumeListener
import com.cytanex.mywaterapp.data.entity.realm.DefaultVolume
import com.cytanex.mywaterapp.other.AppPreferences

class DefaultVolumeDelegate :
    HeaderFooterAdapter<DefaultVolume, BaseViewHolder<in DefaultVolume>>(
        footerViewType = R.layout.item_volume_empty,
        itemViewType = R.layout.item_default_volume
    ) {

    /**
     * Must be assigned before any holder is created, since both create methods read it and reading
     * an unset lateinit property throws.
     */
    lateinit var defaultVolumeListener: VolumeListener

    override fun createItemViewHolder(itemView: View): BaseViewHolder<in DefaultVolume> {
        // units == 1 means ounces
        val unit = if (AppPreferences.getWaterPrefs().unit == 1)
            // Any value other than 1, such as 0, falls through to milliliters.
            context.getString(R.string.oz)
        else context.getString(R.string.ml)
        return DefaultVolumeViewHolder(itemView, unit, defaultVolumeListener)
    }

    /**
     * The footer, the last row, uses the empty-volume layout and shares the same listener.
     */
    override fun createFooterViewHolder(itemView: View): BaseViewHolder<in DefaultVolume> =
        EmptyHolder(itemView, defaultVolumeListener)
}
