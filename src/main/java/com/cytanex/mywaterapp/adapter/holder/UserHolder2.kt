/*
 * Shows the fixed user_info string as the row title whatever User is bound, and bindViews clears
 * it. The title view is looked up lazily on first access.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.view.View
import android.widget.TextView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.data.entity.User

class UserHolder2(itemView: View) : BaseViewHolder<User>(itemView) {
    private val titleView: TextView by lazy {
        itemView.findViewById(R.id.title_view)
    }

    override fun bind(item: User) {
        titleView.text = itemView.context.getString(R.string.user_info)
    }

    override fun bindViews() {
        titleView.text = null
    }
}
