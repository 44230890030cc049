/*
 * Shows a plain list of users, with each row inflated from item_user_list and bound by a
 * UserViewHolder; only the item layout is passed to the base adapter.
 */
package com.cytanex.mywaterapp.adapter

import android.view.View
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.adapter.base.deprecated.HeaderFooterAdapter
import com.cytanex.mywaterapp.adapter.holder.UserViewHolder
import com.cytanex.mywaterapp.data.entity.User

class UserDelegate : HeaderFooterAdapter<User, BaseViewHolder<User>>(
    itemViewType = R.layout.item_user_list
) {

    override fun createItemViewHolder(itemView: View): BaseViewHolder<User> =
        UserViewHolder(itemView)
}
