/*
 * Shows the item's text in the item view, which must itself be an AppCompatTextView or the cast in
 * bind2 throws.
 */
package com.cytanex.mywaterapp.adapter.holder.feed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.MainFeedEntry.UsersCount

class UsersCountHolder(itemView: View) : BaseViewHolder<UsersCount>(itemView) {

    override fun bind2() {
        (itemView as AppCompatTextView).text = item.text
    }

}
