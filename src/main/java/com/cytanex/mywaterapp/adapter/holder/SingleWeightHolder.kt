/*
 * Shows a SingleWeightEntry in the icon card. A full bind copies the preformatted value and date
 * and sets the icon's visibility from removable without a fade. A payload bind changes only that
 * visibility, with a fade.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.SingleWeightEntry
import com.cytanex.mywaterapp.databinding.IconCardBinding
import com.cytanex.mywaterapp.other.extensions.setVisibilityAnimated

class SingleWeightHolder(view: View) : BaseViewHolder<SingleWeightEntry>(view) {

    private val vb by viewBinding(IconCardBinding::bind)

    init {
        setupClickListener(vb.icon)
    }

    override fun bind2() {
        vb.apply {
            subtitle.text = item.formattedValue
            title.text = item.formattedDate
            icon.setVisibilityAnimated(item.removable)
        }
    }

    /**
     * A payload Bundle without IS_REMOVABLE_KEY leaves every view as it is.
     */
    override fun bindPayload (payload: Bundle) {
        if (payload.containsKey(IS_REMOVABLE_KEY)) {
            vb.icon.setVisibilityAnimated(payload.getBoolean(IS_REMOVABLE_KEY), fade = true)
        }
    }

    companion object {
        /**
         * Key a payload Bundle has to carry for bindPayload to change the icon's visibility.
         */
        const val IS_REMOVABLE_KEY = "is_removable"
    }

}
