/*
 * Shows a User as a row with an avatar, an optional premium badge and a display name. bind fills
 * the views from one item, and bindViews clears them, so a reused row does not keep another user's
 * picture, badge or name. Clicks on the row go to a SimpleUserClickListener that is given this
 * holder.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.api.ApiService
import com.cytanex.mywaterapp.data.entity.User
import com.cytanex.mywaterapp.other.BitmapUtils
import com.cytanex.mywaterapp.other.extensions.getColor

class SimpleUserViewHolder(itemView: View) : BaseViewHolder<User>(itemView) {
    internal val avatar: ImageView by lazy { itemView.findViewById<ImageView>(R.id.item_simple_user_photo) }
    private val badge: ImageView by lazy { itemView.findViewById<ImageView>(R.id.item_simple_user_badge) }
    private val name: TextView by lazy { itemView.findViewById<TextView>(R.id.item_simple_user_title) }

    init {
        itemView.setOnClickListener(SimpleUserClickListener(this))
    }

    override fun bind(item: User) {
        // Premium is the string "1"; any other value, null included, leaves the badge as bindViews
        // set it, because bind only ever makes it visible.
        val isPremium = item.havePremium == "1"

        if (isPremium) {
            badge.visibility = View.VISIBLE
        }

        // With no avatar name, a circular copy of the bundled default avatar with a border of
        // width 2 is drawn locally; otherwise the image is fetched from the API host under
        // /images/ava/ and handed to SimpleUserAvatarTarget.
        if (item.user_ava.isNullOrEmpty()) {
            val builder = BitmapUtils.BitmapUtilsBuilder(
                    BitmapFactory.decodeResource(itemView.resources, R.drawable.base_avatar))
            builder.circle()
            builder.border(2, getColor(R.color.ame_light))
            avatar.setImageBitmap(builder.result)
        } else {
            val request = Glide.with(itemView.context)
                    .load("${ApiService.URL}/images/ava/${item.user_ava}")
                    .asBitmap()
            // SOURCE keeps the downloaded original on disk, so a later load of the same URL can be
            // served from the disk cache.
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE)
            request.animate(R.anim.fade_in)
            request.into(SimpleUserAvatarTarget(this, avatar))
        }

        // Falls back to the login when the display name is null or empty.
        name.text = if (item.user_name.isNullOrEmpty()) {
            item.user_login
        } else {
            item.user_name
        }
    }

    override fun bindViews() {
        avatar.setImageBitmap(null)
        badge.visibility = View.GONE
        name.text = null
    }
}
