/*
 * Shows a user row and, on tap, opens UserProfileActivity for that user. bind stores the item in
 * user and fills the avatar, premium badge and name; the click handler later reads that stored
 * user to build the intent extras. bindViews clears the views, so a reused row does not show the
 * previous user until bind runs again.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.content.Intent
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
import com.cytanex.mywaterapp.ui.inAppSocial.UserProfileActivity

class UserViewHolder(itemView: View) : BaseViewHolder<User>(itemView) {
    /**
     * Set only in bind, so a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var user: User

    internal val avatar: ImageView by lazy { itemView.findViewById<ImageView>(R.id.item_user_photo) }
    private val badge: ImageView by lazy { itemView.findViewById<ImageView>(R.id.item_user_badge) }
    private val name: TextView by lazy { itemView.findViewById<TextView>(R.id.item_user_title) }

    init {
        itemView.setOnClickListener {
            openProfile(itemView, this, it)
        }
    }

    private fun openProfile(itemView: View, holder: UserViewHolder, it: View?) {
        val i = Intent(itemView.context, UserProfileActivity::class.java)
        // Copies the fields the profile screen needs into a HashMap, which putExtra stores as a
        // Serializable under the key "data"; the name falls back to the login when the display
        // name is null or empty.
        val d = hashMapOf(
                "ava" to holder.user.user_ava,
                "isPremium" to holder.user.havePremium,
                "id" to holder.user.user_id,
                "friendStatus" to holder.user.friendStatus,
                "isPrivate" to holder.user.is_private,
                "name" to if (holder.user.user_name.isNullOrEmpty()) {
                    holder.user.user_login
                } else {
                    holder.user.user_name
                }
        )
        i.putExtra("data", d)

        // Starts the activity from the row's context.
        itemView.context.startActivity(i)
    }

    override fun bind(item: User) {
        user = item

        // A missing or empty avatar name draws the local default avatar as a circle with a border;
        // otherwise Glide loads it from ApiService.URL under /images/ava/, keeps the original on
        // disk and fades it in through UserAvatarTarget.
        if (user.user_ava.isNullOrEmpty()) {
            val builder = BitmapUtils.BitmapUtilsBuilder(
                    BitmapFactory.decodeResource(itemView.resources, R.drawable.base_avatar))
            builder.circle()
            builder.border(2, getColor(R.color.ame_light))
            avatar.setImageBitmap(builder.result)
        } else {
            val request = Glide.with(itemView.context)
                    .load("${ApiService.URL}/images/ava/${user.user_ava}")
                    .asBitmap()
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE)
            request.animate(R.anim.fade_in)
            request.into(UserAvatarTarget(this, avatar))
        }

        // Only makes the badge visible; hiding it again depends on bindViews setting it to GONE.
        if (user.havePremium == "1") {
            badge.visibility = View.VISIBLE
        }

        // Uses the login when the display name is null or empty, the same rule as in the profile
        // extras.
        name.text = if (user.user_name.isNullOrEmpty()) {
            user.user_login
        } else {
            user.user_name
        }
    }

    override fun bindViews() {
        avatar.setImageBitmap(null)
        badge.visibility = View.GONE
        name.text = null
    }
}
