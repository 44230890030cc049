/*
 * Feed card whose only behaviour is the enable-notifications button, wired once through
 * setupClickListener; binding does nothing because the card shows no item data.
 */
package com.cytanex.mywaterapp.adapter.holder.feed

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry.Notifications

class NotificationsHolder(itemView: View) : BaseViewHolder<Notifications>(itemView) {

    init {
        with(itemView) {
            setupClickListener(findViewById<AppCompatButton>(R.id.btnEnableNotifications))
        }
    }

    override fun bind2() = Unit

}
