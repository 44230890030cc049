/*
 * Premium promo card: its button is looked up once and handed to setupClickListener, and each bind
 * only picks the button label from the item.
 */
package com.cytanex.mywaterapp.adapter.holder.feed

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry.PremiumPromo
import com.cytanex.mywaterapp.other.extensions.setTextRes

class PremiumPromoHolder(itemView: View) : BaseViewHolder<PremiumPromo>(itemView) {

    private val button: AppCompatButton

    init {
        with(itemView) {
            button = findViewById(R.id.premiumPromoButton)
            setupClickListener(button)
        }
    }

    override fun bind2() {
        // A used trial switches the label to try_premium_update; otherwise get_premium_now is
        // shown.
        button.setTextRes(if (item.trialWasUsed) R.string.try_premium_update else R.string.get_premium_now)
    }

}
