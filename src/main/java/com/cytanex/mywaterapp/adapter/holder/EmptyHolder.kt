/*
 * Holder for an empty-state row that binds no data; a tap anywhere on the row calls the listener's
 * onDismissed through ListenerClickAdapter.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.view.View
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.callback.VolumeListener

class EmptyHolder(itemView: View, listener: VolumeListener) : BaseViewHolder<Any?>(itemView) {

    init {
        itemView.setOnClickListener(ListenerClickAdapter(listener))
    }

    override fun bind (item: Any?) {}

    override fun bindViews() {}

}
