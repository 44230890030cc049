/*
 * Shows the waiting-for-friends string for whatever User is bound, without reading the item. The
 * TextView is looked up once, on first use, and bindViews clears it.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.view.View
import android.widget.TextView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.data.entity.User

class UserHolder(itemView: View) : BaseViewHolder<User>(itemView) {

    private val textView by lazy { itemView.findViewById<TextView>(R.id.tv_not_auth) }

    override fun bind(item: User) {
        textView.text = itemView.context.getString(R.string.waiting_for_friends)
    }

    override fun bindViews() {
        textView.text = null
    }

}
