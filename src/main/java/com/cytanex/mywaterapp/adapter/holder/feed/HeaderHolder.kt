/*
 * Shows a feed header text from a string resource and an optional button whose label and action
 * come from the item's buttonConfig. The click listener is set once in init and reads the current
 * item when clicked, so rebinding changes the button's action without adding listeners. A payload
 * carrying an updated Header is passed to bindItem.
 */
package com.cytanex.mywaterapp.adapter.holder.feed

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry.Header
import com.cytanex.mywaterapp.databinding.ButtonLayoutBinding
import com.cytanex.mywaterapp.other.extensions.setTextRes
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setVisibilityAnimated

class HeaderHolder(itemView: View) : BaseViewHolder<Header>(itemView) {

    private val vb: ButtonLayoutBinding by viewBinding(ButtonLayoutBinding::bind)

    init {
        // With no buttonConfig a click does nothing; the action receives the clicked view's
        // context.
        vb.button.setThrottledClickListener {
            item.buttonConfig?.action?.invoke(it.context)
        }
    }

    override fun bind2() {
        with(vb) {
            text.setTextRes(item.textId)
            button.setVisibilityAnimated(item.buttonConfig != null, fade = true)
            item.buttonConfig?.let { button.setTextRes(it.textId) }
        }
    }

    override fun bindPayload(payload: Bundle) {
        payload.getParcelable<Header>(KEY_UPDATED_HEADER)?.let { bindItem(it) }
    }

    companion object {
        const val KEY_UPDATED_HEADER = "key_updated_header"
    }
}
