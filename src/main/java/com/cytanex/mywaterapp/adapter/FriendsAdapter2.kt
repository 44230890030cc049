/*
 * Picks one of four row kinds for each user from adapterType and friendStatus, then inflates the
 * matching layout and holder. Header and searched-user rows share item_user but get different
 * holders, and only friend rows receive the account.
 */
package com.cytanex.mywaterapp.adapter

import android.view.ViewGroup
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.adapter.base.deprecated.SimpleBaseAdapter
import com.cytanex.mywaterapp.adapter.holder.FriendViewHolder
import com.cytanex.mywaterapp.adapter.holder.SimpleUserViewHolder
import com.cytanex.mywaterapp.adapter.holder.UserHolder
import com.cytanex.mywaterapp.adapter.holder.UserHolder2
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.data.entity.User

class FriendsAdapter2(
    private val account: Account
) : SimpleBaseAdapter<User, BaseViewHolder<User>>() {


    /**
     * The checks run in order, so a user with adapterType 1 and friendStatus "1" becomes an
     * invitation, not a header; anything unmatched maps to 404.
     */
    override fun getItemViewType(position: Int): Int = if (itemCount > 0) {
        when {
            getItem(position).adapterType == 2 -> TYPE_SEARCHED_USER
            getItem(position).friendStatus == "1" -> TYPE_INVITATION
            getItem(position).adapterType == 1 -> TYPE_HEADER
            getItem(position).friendStatus == "3" -> TYPE_FRIEND
            else -> 404
        }
    } else 404

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        // A view type of 404, or any other value not listed, ends in an IllegalArgumentException
        // here.
        return when (viewType) {
            TYPE_HEADER -> UserHolder(inflateView(R.layout.item_user, parent))
            TYPE_FRIEND -> FriendViewHolder(inflateView(R.layout.item_friend, parent), account)
            TYPE_SEARCHED_USER -> UserHolder2(inflateView(R.layout.item_user, parent))
            TYPE_INVITATION -> SimpleUserViewHolder(inflateView(R.layout.item_invitation, parent))
            else -> throw IllegalArgumentException("Unknown friend type")
        }
    }

    /**
     * These are private view-type ids compared only with each other inside this adapter, not
     * layout ids.
     */
    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_FRIEND = 3

        private const val TYPE_SEARCHED_USER = 2
        private const val TYPE_INVITATION = 4
    }
}
